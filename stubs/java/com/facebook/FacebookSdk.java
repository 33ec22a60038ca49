/*
 * Stand-in for the Facebook Android SDK (sign-in and Graph API client), which no registry serves
 * as a plain jar. Sign-in is not rebuilt: the stand-in SDK signs nobody in and reaches no server.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
