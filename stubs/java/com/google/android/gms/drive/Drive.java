/*
 * Stand-in for Google Play services' Drive (com.google.android.gms:play-services-drive, an AAR no
 * registry serves as a jar). Its API works through a connected GoogleApiClient, which the app never
 * builds, so it has none here.
 */
package com.google.android.gms.drive;

public class Drive {
    public static final DriveApi DriveApi = null;
}
