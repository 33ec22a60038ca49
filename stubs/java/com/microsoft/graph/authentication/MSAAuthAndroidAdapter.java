/*
 * Stand-in for the Microsoft Graph SDK's MSA adapter, MSAAuthAndroidAdapter (com.microsoft.graph:msa-auth-for-android-adapter,
 * an AAR no registry serves as a jar). A plain sign-in: login completes on the main thread with the
 * access token ACCESS_TOKEN, which tests set to the one their local drive stand-in accepts; the
 * Graph client stand-in sends it with each call.
 */
package com.microsoft.graph.authentication;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.graph.concurrency.ICallback;

public abstract class MSAAuthAndroidAdapter implements IAuthenticationAdapter {
    public static String ACCESS_TOKEN = "msa-access-token";

    private String accessToken;

    public MSAAuthAndroidAdapter(Application application) {
    }

    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void login(Activity activity, final ICallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                accessToken = ACCESS_TOKEN;
                callback.success(null);
            }
        });
    }
}
