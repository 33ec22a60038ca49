/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms:play-services-base, an
 * AAR no registry serves as a jar): the connection to Play services, which the app never builds.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract void disconnect();
}
