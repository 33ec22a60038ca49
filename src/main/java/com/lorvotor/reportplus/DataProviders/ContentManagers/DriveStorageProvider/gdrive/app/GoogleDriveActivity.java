package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Credential;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProviderBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive.GDProgrammaticRead;
import com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive.GDUtils;

/**
 * Google Drive sign-in with a Google account on the device: GDProgrammaticRead lets the user pick
 * the account and gets its Drive token from Play services. The token is saved as the Credential
 * under the key the activity is launched with, and the outcome reported to
 * DriveStorageProviderBase by the authorization broadcast.
 */
public class GoogleDriveActivity extends Activity {
    private static final String EXTRA_KEY = "key";

    private String key;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("authorization_result", false);
            if (success) {
                // Play services hands out a fresh token on each request, so no refresh token or
                // expiry is kept.
                Credential credential = new Credential(GoogleDriveActivity.this);
                credential.setRequestToken(TokenState.create(CloudProviderType.GOOGLE, null, intent.getStringExtra("account_token"), null, "Bearer", 0));
                credential.save(key);
            }
            Intent result = new Intent(DriveStorageProviderBase.RECEIVER_AUTHORIZATION);
            result.setPackage(getPackageName());
            result.putExtra("authorization_result", success);
            sendBroadcast(result);
            finish();
        }
    };

    public static void launch(Activity activity, String key) {
        Intent intent = new Intent(activity, GoogleDriveActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(EXTRA_KEY);
        registerReceiver(receiver, new IntentFilter(GDUtils.RECEIVER_AUTHORIZATION));
        GDProgrammaticRead.useScope = GDProgrammaticRead.DRIVE;
        startActivity(new Intent(this, GDProgrammaticRead.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
