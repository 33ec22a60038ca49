/*
 * Builds the UserVoice connection form: a name editor, a subdomain editor (stored as hostName), an
 * authenticate button, a status line and a verify button. Authentication is three-legged OAuth
 * 1.0a through signpost. requestAuthorization fetches a request token on a background thread, then
 * showSignIn opens the authorize page in a modal WebView. The callback's oauth_verifier is
 * exchanged for an access token in the background. saveTokens stores that token under the
 * connection id. authorizationFinished moves to the main thread to resume the session and refresh
 * the status line, the verification and the Save state.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.Uservoice.UservoiceConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

/**
 * Setup dialog for UserVoice. The host name is the UserVoice subdomain. Authenticating signs the
 * user in on the subdomain's OAuth page and keeps the access token where UservoiceConnection
 * reads it: the preferences "UservoiceTokens_" plus the connection id without punctuation.
 */
public class UserVoiceSetupViewGroup extends DatabaseBaseSetupViewGroup<CRMTableObject> {
    /**
     * The WebView client intercepts any URL that starts with this, so the callback itself is never
     * loaded.
     */
    static final String CALLBACK_URL = "rplus-uservoice://oauth";

    TextView _resultView;

    public UserVoiceSetupViewGroup(Context context, CRMTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_nameHint);
        createAndInsertServerHostNameEditor(R.string.settings_subdomain, R.string.settings_subdomain_hint);

        addView(createButton(R.string.authenticate, new OnClickListener() {
            public void onClick(View v) {
                // Without a subdomain there is no site to sign in on, so the button does nothing.
                if (getNewObject().hostName != null && !getNewObject().hostName.isEmpty()) {
                    requestAuthorization();
                }
            }
        }));
        _resultView = createTextView();

        createAndInsertVerifyConnectionButton();
        enableSaveButton();
    }

    private void requestAuthorization() {
        // The tokens are kept under the connection id, so a new connection gets its id now.
        if (getNewObject().id == null) {
            // The id is assigned before signing in so that saveTokens has a key for the
            // preferences; an existing id is kept.
            getNewObject().id = FileManager.generateUniqueID();
        }

        // The subdomain is placed in front of the uservoice.com domain, and the request, access
        // and authorize endpoints all sit under that site.
        String site = "https://" + getNewObject().hostName + ".uservoice.com";
        final CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        final CommonsHttpOAuthProvider provider = new CommonsHttpOAuthProvider(site + "/oauth/request_token",
                site + "/oauth/access_token", site + "/oauth/authorize");

        // The session is suspended before the network call; authorizationFinished is what resumes
        // it.
        ReportPlusSession.getInstance().setSuspended(true);
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fetching the request token is network I/O, hence the background thread. It
                    // returns the authorize page URL to open, carrying the callback.
                    final String authorizeUrl = provider.retrieveRequestToken(consumer, CALLBACK_URL);
                    // A WebView must be created on the main thread, so the sign-in is posted
                    // there.
                    ThreadHelper.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showSignIn(authorizeUrl, consumer, provider);
                        }
                    });
                } catch (Exception ex) {
                    // If the request token cannot be fetched, failure is reported and no sign-in
                    // page is opened.
                    authorizationFinished(false);
                }
            }
        });
    }

    private void showSignIn(String authorizeUrl, final CommonsHttpOAuthConsumer consumer, final CommonsHttpOAuthProvider provider) {
        WebView webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }

                PopupHelper.closePopup();
                // The verifier shows the user approved access; the access token exchange below
                // requires it.
                final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On success, signpost stores the access token and secret in the
                            // consumer, which is where the next line reads them.
                            provider.retrieveAccessToken(consumer, verifier);
                            // The token is saved before authorizationFinished so that the Save
                            // check it triggers can find it.
                            saveTokens(consumer.getToken(), consumer.getTokenSecret());
                            authorizationFinished(true);
                        } catch (Exception ex) {
                            authorizationFinished(false);
                        }
                    }
                });
                // Returning true keeps the WebView from loading the custom-scheme callback.
                return true;
            }
        });
        webView.loadUrl(authorizeUrl);

        PopupHelper.createModalPopup(this, webView, StyleSettingsHelper.resolveStringFromResourceId(R.string.settings_userVoice));
    }

    private void saveTokens(String token, String tokenSecret) {
        // Removes punctuation and whitespace from the id; for example, ab-12.c becomes ab12c.
        String connectionName = getNewObject().id.replaceAll("[!\"#$%&'()*+,\\s\\-./:;<=>?@\\[\\\\\\]^_`{|}~]", "");
        SharedPreferences settings = getContext().getSharedPreferences("UservoiceTokens_" + connectionName, Context.MODE_PRIVATE);
        // commit writes synchronously on this background thread and finishes before
        // authorizationFinished is called.
        settings.edit().putString("user_key", token).putString("user_secret", tokenSecret).commit();
    }

    private void authorizationFinished(final boolean success) {
        // This is called from background threads, so all view and session updates are posted to
        // the main thread.
        ThreadHelper.runInMainThread(new Runnable() {
            @Override
            public void run() {
                ReportPlusSession.getInstance().setSuspended(false);
                _resultView.setText(success ? R.string.uservoice_success : R.string.uservoice_request_error);
                // New tokens, or a failed attempt, make any earlier verification stale.
                unVerifyConnection();
                setValidationText();
                enableSaveButton();
            }
        });
    }

    @Override
    protected CRMTableObject createNewObject() {
        return CRMTableObject.createUservoiceTableObject();
    }

    /**
     * Needs a name, a subdomain and an access token for this connection.
     */
    @Override
    protected boolean shouldEnableSaveButton() {
        CRMTableObject newObject = getNewObject();
        // verifyConnection is checked last, so it runs only when the name, subdomain and id all
        // pass. For example, an unnamed connection never reaches it.
        return newObject.name != null && !newObject.name.isEmpty()
                && newObject.hostName != null && !newObject.hostName.isEmpty()
                && newObject.id != null && verifyConnection();
    }

    @Override
    protected boolean verifyConnection() {
        return new UservoiceConnection(getContext()).verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_userVoice;
    }
}
