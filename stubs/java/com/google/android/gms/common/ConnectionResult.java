// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-basement),
// which no Maven Central artifact serves: only the status the app compares against.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
