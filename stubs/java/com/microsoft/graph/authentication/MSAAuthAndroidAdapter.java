/*
 * Stand-in for the Microsoft Graph SDK's MSA adapter, MSAAuthAndroidAdapter (com.microsoft.graph:msa-auth-for-android-adapter,
 * an AAR no registry serves as a jar). Signing in with a Microsoft account isn't rebuilt: login
 * reports a failure on the main thread, as the adapter does when sign-in can't complete.
 */
package com.microsoft.graph.authentication;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;

public abstract class MSAAuthAndroidAdapter implements IAuthenticationAdapter {

    public MSAAuthAndroidAdapter(Application application) {
    }

    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public void login(Activity activity, final ICallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new ClientException("Microsoft account sign-in is not available", null));
            }
        });
    }
}
