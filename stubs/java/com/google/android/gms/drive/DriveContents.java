/*
 * Stand-in for Google Play services' DriveContents (com.google.android.gms:play-services-drive, an
 * AAR no registry serves as a jar).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.OutputStream;

public interface DriveContents {
    OutputStream getOutputStream();

    void discard(GoogleApiClient apiClient);
}
