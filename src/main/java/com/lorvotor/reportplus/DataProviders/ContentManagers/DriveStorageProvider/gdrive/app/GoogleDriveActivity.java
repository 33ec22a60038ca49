package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive.app;

import android.app.Activity;
import android.content.Intent;

import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.GoogleOAuthProvider;
import com.lorvotor.controls.OAuthProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.SignInActivity;
import com.lorvotor.reportplus.DataProviders.ContentManagers.Rest.AuthenticationHandler;

/**
 * Google Drive sign-in; the credential is saved under the key it is launched with.
 */
public class GoogleDriveActivity extends SignInActivity {

    public static void launch(Activity activity, String key) {
        Intent intent = new Intent(activity, GoogleDriveActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected OAuthProvider createProvider() {
        return new GoogleOAuthProvider(AuthenticationHandler.resolveKeys(CloudProviderType.GOOGLE), CloudProviderType.GOOGLE);
    }
}
