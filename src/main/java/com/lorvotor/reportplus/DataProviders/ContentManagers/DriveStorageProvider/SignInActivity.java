/*
 * Runs the OAuth sign-in of the provider a subclass supplies, showing its page in an empty frame
 * that the login request fills. On success it saves the returned token under the key from the
 * launch intent. On an error or the back button it saves nothing. Every path ends the same way: it
 * broadcasts the outcome within the app and finishes.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lorvotor.controls.CloudError;
import com.lorvotor.controls.OAuthLoginRequest;
import com.lorvotor.controls.OAuthProvider;
import com.lorvotor.controls.RequestBase;
import com.lorvotor.controls.RequestErrorBlock;
import com.lorvotor.controls.RequestManager;
import com.lorvotor.controls.RequestSuccessBlock;
import com.lorvotor.controls.TokenObject;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProviderBase;

/**
 * Signs in to a cloud drive with the provider's OAuth page in a web view, saves the token as the
 * Credential under the key the activity was started with, and reports the outcome to
 * DriveStorageProviderBase by the authorization broadcast.
 */
public abstract class SignInActivity extends Activity {
    /**
     * Intent extra holding the id the credential is saved under; subclass launchers put it there.
     */
    protected static final String EXTRA_KEY = "key";

    private String key;

    protected abstract OAuthProvider createProvider();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first, so the key is set before the login request can succeed and save under it.
        key = getIntent().getStringExtra(EXTRA_KEY);
        FrameLayout browser = new FrameLayout(this);
        setContentView(browser);

        final OAuthProvider provider = createProvider();
        // The login request runs asynchronously and drives the provider page inside browser; the
        // success block or the error block then ends the activity.
        RequestManager.pushAsync(new OAuthLoginRequest("OAuthLogin", browser, provider, new RequestSuccessBlock() {
            @Override
            public void invoke(RequestBase request, Object result) {
                // The result is cast to TokenObject, and the provider type is stored beside it so
                // the saved credential can later create the matching cloud file manager.
                TokenState tokenState = new TokenState();
                tokenState.setProvider(provider.getCloudProvider());
                tokenState.setToken((TokenObject) result);
                Credential credential = new Credential(SignInActivity.this);
                credential.setRequestToken(tokenState);
                // Saved before the broadcast, so a receiver that then reads the credential under
                // key finds the new token.
                credential.save(key);
                finishWithResult(true);
            }
        }, new RequestErrorBlock() {
            @Override
            public void invoke(RequestBase request, CloudError error) {
                finishWithResult(false);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // Leaving by back reports failure, so the side waiting for the broadcast still hears an
        // outcome.
        finishWithResult(false);
    }

    private void finishWithResult(boolean success) {
        Intent intent = new Intent(DriveStorageProviderBase.RECEIVER_AUTHORIZATION);
        // Limits the broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("authorization_result", success);
        sendBroadcast(intent);
        finish();
    }
}
