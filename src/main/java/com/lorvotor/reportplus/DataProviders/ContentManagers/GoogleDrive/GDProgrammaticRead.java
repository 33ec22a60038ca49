/*
 * An activity that lets the user pick a Google account, obtains an OAuth2 access token for
 * useScope, and broadcasts the outcome to GDUtils.RECEIVER_AUTHORIZATION, restricted to this app's
 * package. onCreate launches the account picker, whose result reaches onActivityResult, which then
 * fetches a token on an AsyncTask. If the token needs user consent, getAccessToken starts the
 * consent screen. That screen's result re-enters onActivityResult, which retries the fetch with
 * the stored account name. The broadcast carries "authorization_result", plus "account_name" and
 * "account_token" once known, and the activity finishes after sending it.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.lorvotor.reportplus.R;

import java.io.IOException;
import java.util.Arrays;

public class GDProgrammaticRead extends GDProgrammaticBase {

    //Constants
    public static final String DRIVE = "https://www.googleapis.com/auth/drive";
    public static final String ANALYTICS = "https://www.googleapis.com/auth/analytics.readonly";

    /**
     * Static, so it must be set before the activity starts; getAccessToken reads it on each
     * attempt, for example DRIVE or ANALYTICS.
     */
    public static String useScope = DRIVE;
    /**
     * Static flag, written in doInBackground and read in onPostExecute. It marks a non-recoverable
     * auth failure or a token request that failed (IOException), as distinct from a consent prompt.
     */
    public static Boolean encounteredUnknown = false;

    /**
     * Kept so getAccessToken, running in the background task, can start the consent activity.
     */
    private Activity _activity = this;
    private Intent _broadcastIntent;
    private String _accountName;
    private String _accountToken;

    //Request codes
    private static final int REQUEST_TOKEN = 0;
    /**
     * Same value as REQUEST_TOKEN, so the picker's result is handled by the REQUEST_TOKEN case in
     * onActivityResult.
     */
    private static final int CHOOSE_ACCOUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.googledrive_read);
        this.context = this;
        // Created before the picker starts so every result path can add extras to it and send it;
        // setPackage limits delivery to this app.
        _broadcastIntent = new Intent(GDUtils.RECEIVER_AUTHORIZATION);
        _broadcastIntent.setPackage(getPackageName());
        chooseAccount();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_TOKEN:
                // Cancelling either the picker or the consent screen ends here with a false
                // result.
                if(resultCode == RESULT_CANCELED)
                {
                    _broadcastIntent.putExtra("authorization_result", false);
                    sendBroadcast(_broadcastIntent);
                    finish();
                    break;
                }

                // The first RESULT_OK comes from the picker: _accountName is still null, so the
                // name is read from the returned intent and added to the broadcast.
                if(resultCode == RESULT_OK && _accountName == null) {
                    _accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    _broadcastIntent.putExtra("account_name", _accountName);
                    GoogleAccountManager gam = new GoogleAccountManager(this);
                    getAndUseAuthTokenInAsyncTask(gam.getAccountByName(_accountName));
                    break;
                }
                else if(resultCode == RESULT_OK && _accountToken == null)
                {
                    Boolean hasNameExtra = _broadcastIntent.hasExtra("account_name");
                    // A later RESULT_OK comes from the consent screen, so the name chosen earlier
                    // is reused to retry the token fetch.
                    GoogleAccountManager gam = new GoogleAccountManager(this);
                    getAndUseAuthTokenInAsyncTask(gam.getAccountByName(_accountName));
                    break;
                }
                // RESULT_OK when both name and token are already set does nothing.
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void chooseAccount() {
        // Offers only accounts of type com.google, with none preselected.
        Intent chooseAccount = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
        startActivityForResult(chooseAccount, CHOOSE_ACCOUNT);
    }

    private void getAndUseAuthTokenInAsyncTask(Account account) {
        AsyncTask<Account, String, String> task = new AsyncTask<Account, String, String>() {
            @SuppressWarnings("FieldCanBeLocal")
            ProgressDialog progressDlg;

            @SuppressWarnings("FieldCanBeLocal")
            AsyncTask<Account, String, String> me = this;

            @Override
            protected void onPreExecute() {
                // Because setCancelable(false) is set below, the back key does not cancel this
                // dialog.
                progressDlg = new ProgressDialog(context, 0);
                progressDlg.setMax(100);
                progressDlg.setTitle(getString(R.string.validating));
                progressDlg.setMessage(getString(R.string.verify_login_data));
                progressDlg.setCancelable(false);
                progressDlg.setIndeterminate(false);
                progressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        progressDlg.dismiss();
                        me.cancel(true);
                    }
                });
                progressDlg.show();
            }

            @Override
            protected String doInBackground(Account... params) {
                // Reset before each attempt so that a failure from an earlier attempt cannot close
                // the activity on this one.
                encounteredUnknown = false;
                return getAccessToken(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                // A null token with the flag unset means the consent screen was launched. The
                // activity then stays open.
                if(s == null)
                {
                    if(encounteredUnknown) {
                        _broadcastIntent.putExtra("authorization_result", false);
                        sendBroadcast(_broadcastIntent);
                        finish();
                    }
                }
                else
                {
                    _accountToken = s;
                    _broadcastIntent.putExtra("account_token", _accountToken);
                    _broadcastIntent.putExtra("authorization_result", true);
                    sendBroadcast(_broadcastIntent);
                    finish();
                }

                // Dismissed on every outcome, including the consent case where the activity stays
                // open.
                progressDlg.dismiss();
            }
        };
        task.execute(account);
    }

    /**
     * Returns the token, or null when consent is needed or the request failed; only the failure
     * cases set encounteredUnknown.
     */
    private String getAccessToken(Account account) {
        String token = null;
        try {
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Arrays.asList(useScope));
            credential.setSelectedAccountName(account.name);
            token = credential.getToken();
        } catch (UserRecoverableAuthException e) {
            // The consent screen's result returns to onActivityResult under REQUEST_TOKEN, which
            // then retries the token fetch.
            _activity.startActivityForResult(e.getIntent(), REQUEST_TOKEN);
            e.printStackTrace();
        } catch (GoogleAuthException e) {
            encounteredUnknown = true;
            e.printStackTrace();
        } catch (IOException e) {
            encounteredUnknown = true;
            e.printStackTrace();
        }

        return token;
    }
}
