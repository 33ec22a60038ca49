/*
 * Stand-in for the Facebook SDK's LoginManager. Sign-in is plain: a sign-in attempt ends at once in
 * the registered callback's onSuccess with a 60-day token for USER_ID, ACCESS_TOKEN (the token that
 * the Graph API stand-in, stubs/servers/facebook, is started with), which becomes the current token.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final String ACCESS_TOKEN = "facebook-user-token";
    public static final String USER_ID = "1001";

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            Date now = new Date();
            AccessToken.setCurrentAccessToken(new AccessToken(ACCESS_TOKEN, "", USER_ID, permissions, null, AccessTokenSource.WEB_VIEW, new Date(now.getTime() + 60L * 24 * 3600 * 1000), now));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        }
    }
}
