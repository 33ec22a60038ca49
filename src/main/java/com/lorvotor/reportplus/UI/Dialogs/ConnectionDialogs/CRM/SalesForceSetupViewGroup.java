/*
 * Builds the Salesforce connection form: a name editor, an authenticate button, a status line and
 * a verify button. The button calls showSignIn, which suspends the session and opens the
 * Salesforce sign-in page in a modal WebView popup. When the page redirects to REDIRECT_URI, the
 * popup closes, the session resumes and the tokens are parsed from the URL. Those tokens are
 * saved, handed to SalesForceConnection, and their instance URL becomes hostName.
 * shouldEnableSaveButton then requires a name and tokens that can be loaded from storage.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfOAuthTokens;
import com.lorvotor.reportplus.DataProviders.CRMs.Rest.SfOAuthUtil;
import com.lorvotor.reportplus.DataProviders.CRMs.SalesForceConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

/**
 * Setup dialog for Salesforce. The user signs in on Salesforce's page (OAuth user-agent flow);
 * the tokens in the redirect's fragment are saved for SalesForceConnection, and the instance URL
 * becomes the host name. Saving needs a name and saved tokens.
 */
public class SalesForceSetupViewGroup extends DatabaseBaseSetupViewGroup<CRMTableObject> {
    /**
     * Sent as the client_id parameter of AUTHORIZE_URL.
     */
    static final String CLIENT_ID = "YOUR_SALESFORCE_CLIENT_ID";
    static final String REDIRECT_URI = "https://login.salesforce.com/services/oauth2/success";
    /**
     * response_type=token asks for the tokens to come back directly in the redirect. display=touch
     * asks for the touch layout of the sign-in page. redirect_uri is REDIRECT_URI, the prefix the
     * WebView client watches for.
     */
    static final String AUTHORIZE_URL = "https://login.salesforce.com/services/oauth2/authorize?response_type=token&display=touch&client_id="
            + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI;

    TextView _resultView;

    public SalesForceSetupViewGroup(Context context, CRMTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_nameHint);

        createMessageTextView(R.string.settings_salesForceMsg);
        addView(createButton(R.string.authenticate, new OnClickListener() {
            public void onClick(View v) {
                showSignIn();
            }
        }));
        // Shows the outcome of the last sign-in.
        _resultView = createTextView();

        createAndInsertVerifyConnectionButton();
        enableSaveButton();
    }

    private void showSignIn() {
        // The session stays suspended while the sign-in page is up.
        ReportPlusSession.getInstance().setSuspended(true);

        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every page other than the redirect loads normally inside the WebView; the
                // redirect itself is intercepted and never loaded.
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }

                // Once the redirect arrives, the popup closes and the session resumes whatever the
                // outcome.
                PopupHelper.closePopup();
                ReportPlusSession.getInstance().setSuspended(false);

                // A refused sign-in comes back with an error instead of a fragment.
                SfOAuthTokens tokens = SfOAuthUtil.parseTokens(url);
                if (tokens.getAccessToken() == null) {
                    _resultView.setText(R.string.settings_salesForceError);
                } else {
                    // These saved tokens are what loadTokens later finds in
                    // shouldEnableSaveButton.
                    SfOAuthUtil.saveTokens(tokens, getContext());
                    SalesForceConnection.setAccessTokens(tokens);
                    // The instance URL returned with the tokens becomes the connection's host
                    // name.
                    getNewObject().hostName = tokens.getInstanceURL();
                    // New tokens make any earlier verification stale, so the connection must be
                    // verified again.
                    unVerifyConnection();
                    _resultView.setText(R.string.settings_successTitle);
                }
                // Save is re-evaluated after both outcomes; after a refusal, tokens saved by an
                // earlier sign-in can still allow it.
                enableSaveButton();
                return true;
            }
        });
        webView.loadUrl(AUTHORIZE_URL);

        PopupHelper.createModalPopup(this, webView, StyleSettingsHelper.resolveStringFromResourceId(R.string.settings_salesforce));
    }

    @Override
    protected CRMTableObject createNewObject() {
        return CRMTableObject.createSalesForceTableObject();
    }

    @Override
    protected boolean shouldEnableSaveButton() {
        CRMTableObject newObject = getNewObject();
        // Checks stored tokens rather than this dialog's own sign-in. A name plus tokens saved by
        // any earlier sign-in is enough.
        return newObject.name != null && !newObject.name.isEmpty() && SfOAuthUtil.loadTokens(getContext()) != null;
    }

    @Override
    protected boolean verifyConnection() {
        return new SalesForceConnection().verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_salesforce;
    }
}
