/*
 * Saves a Google Drive credential as the sign-in does, then checks that GoogleDriveConnection
 * finds it by connection name. With the credential saved, requestAuthorization opens the session
 * in the background and reports through the callback without starting an activity. Once the
 * credential is cleared, the same call starts the GoogleDriveActivity sign-in for that name. The
 * test waits for the callback by polling a field while running the main looper.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorvotor.controls.CloudProviderType;
import com.lorvotor.controls.TokenState;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.Credential;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.RemoteFile;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.gdrive.app.GoogleDriveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A Google Drive account's token, saved as its sign-in saves it, read back by the connection that
 * opens the account's files.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveCredentialTest {
    /**
     * Left null until onReceivedAuthorization runs, so the polling loop can tell "no answer yet"
     * apart from a failure.
     */
    private Boolean authorized;

    @Test
    public void savedCredentialAuthorizesTheConnectionUntilCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Credential credential = new Credential(activity);
        // An expiry of 0 is enough here; only the presence of the saved credential is checked.
        credential.setRequestToken(TokenState.create(CloudProviderType.GOOGLE, null, "access-1", "refresh-1", "Bearer", 0));
        credential.save("Sales drive");

        GoogleDriveConnection connection = new GoogleDriveConnection(activity);
        connection.callback = new DriveStorageProviderBase.DriveStorageEvents() {
            @Override
            public void onReceivedAuthorization(Boolean success, DriveStorageProviderBase provider) {
                authorized = success;
            }

            @Override
            public void onReceivedRemoteFile(RemoteFile file) {
            }
        };
        // Credentials are looked up by connection name, so a different name finds nothing.
        assertTrue(connection.hasSavedCredential("Sales drive"));
        assertFalse(connection.hasSavedCredential("Other drive"));

        // With a saved credential the session opens in the background, without the sign-in.
        assertFalse(connection.requestAuthorization("Sales drive"));
        // Up to 500 rounds of 10 ms (about 5 seconds), running main-looper work between them so
        // the background result can be posted.
        for (int i = 0; i < 500 && authorized == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, authorized);
        // No activity was started, so the sign-in was skipped.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Once cleared, authorizing starts the sign-in activity for the same name.
        assertTrue(connection.clearSavedCredential("Sales drive"));
        assertFalse(connection.hasSavedCredential("Sales drive"));
        // Now requestAuthorization starts the sign-in and still returns false.
        assertFalse(connection.requestAuthorization("Sales drive"));
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull(signIn);
        assertEquals(GoogleDriveActivity.class.getName(), signIn.getComponent().getClassName());
        // The name travels to the sign-in under the "key" extra, so the new credential is saved
        // under the same name.
        assertEquals("Sales drive", signIn.getStringExtra("key"));
    }
}
