/*
 * Stand-in for Google Play services' DriveFolder (com.google.android.gms:play-services-drive, an
 * AAR no registry serves as a jar).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DriveFolder {
    PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents);

    interface DriveFileResult extends Result {
    }
}
