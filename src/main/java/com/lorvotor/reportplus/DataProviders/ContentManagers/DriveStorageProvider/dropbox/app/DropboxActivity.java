/*
 * Dropbox form of the sign-in activity. launch starts it with the app key, the app secret and the
 * credential key as intent extras. createProvider later reads the first two back to build the
 * Dropbox OAuth provider, and the base activity uses the third.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.dropbox.app;

import android.app.Activity;
import android.content.Intent;

import com.lorvotor.controls.DropboxOAuthProvider;
import com.lorvotor.controls.OAuthKeys;
import com.lorvotor.controls.OAuthProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.SignInActivity;

/**
 * Dropbox sign-in with the given app key and secret; the credential is saved under the key it is
 * launched with.
 */
public class DropboxActivity extends SignInActivity {
    private static final String EXTRA_APP_KEY = "appKey";
    private static final String EXTRA_APP_SECRET = "appSecret";

    /**
     * Must be called from a running activity; key decides the id the resulting token is saved
     * under.
     */
    public static void launch(Activity activity, String appKey, String appSecret, String key) {
        Intent intent = new Intent(activity, DropboxActivity.class);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_APP_SECRET, appSecret);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected OAuthProvider createProvider() {
        Intent intent = getIntent();
        // The redirect address is fixed here rather than taken from the intent; the two trailing
        // nulls are passed as given.
        return new DropboxOAuthProvider(new OAuthKeys(intent.getStringExtra(EXTRA_APP_KEY),
                intent.getStringExtra(EXTRA_APP_SECRET), "http://localhost", null, null));
    }
}
