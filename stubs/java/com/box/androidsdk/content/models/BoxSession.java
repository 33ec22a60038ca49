/*
 * Stand-in for the Box Android SDK's BoxSession (com.box:box-android-sdk, an AAR no registry
 * serves as a jar). Signing in to Box isn't rebuilt: authenticate reports a failure to the
 * listener, as the SDK does when sign-in can't complete. A session restored from saved sign-in
 * information serves the API calls.
 */
package com.box.androidsdk.content.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.box.androidsdk.content.auth.BoxAuthentication;

public class BoxSession {
    private final BoxAuthentication.BoxAuthenticationInfo authInfo = new BoxAuthentication.BoxAuthenticationInfo();
    private BoxAuthentication.AuthListener listener;

    public BoxSession(Context context) {
    }

    public void setSessionAuthListener(BoxAuthentication.AuthListener listener) {
        this.listener = listener;
    }

    public BoxAuthentication.BoxAuthenticationInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * The signed-in user's id; null, as no sign-in completes here.
     */
    public String getUserId() {
        return null;
    }

    public void authenticate() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthFailure(authInfo, new Exception("Box sign-in is not available"));
            }
        });
    }

    public void logout() {
        authInfo.createFromJson("{}");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggedOut(authInfo, null);
            }
        });
    }

    private void post(Runnable event) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }
}
