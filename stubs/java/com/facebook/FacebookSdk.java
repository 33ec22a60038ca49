/*
 * Stand-in for the Facebook Android SDK (sign-in and Graph API client), which no registry serves
 * as a plain jar. Sign-in is plain (see login.LoginManager); Graph requests go to GraphRequest.GRAPH_URL.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
