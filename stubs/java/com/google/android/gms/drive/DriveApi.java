/*
 * Stand-in for Google Play services' DriveApi (com.google.android.gms:play-services-drive, an AAR
 * no registry serves as a jar).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DriveApi {
    PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client);

    DriveFolder getRootFolder(GoogleApiClient client);

    interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }
}
