// Stand-in for Google Play services' availability check. The maps stand-in in this folder is always
// there, so the check answers SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
