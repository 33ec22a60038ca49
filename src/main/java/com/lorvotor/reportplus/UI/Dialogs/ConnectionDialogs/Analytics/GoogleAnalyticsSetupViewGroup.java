/*
 * Shows an authenticate button and a status line for Google Analytics. A press acts only when App
 * holds no connection yet: it suspends the session and starts a GoogleAnalyticsConnection
 * authorization with this view as the callback. onReceivedAuthorization then resumes the session
 * and stores the connection in App if authorization succeeded. It also writes the outcome to the
 * status line. No table object is created or edited here.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Analytics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.Analytics.GoogleAnalyticsConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;

/**
 * Authorizes Google Analytics for the app. A successful authorization becomes the connection
 * that every Google Analytics data source uses.
 */
public class GoogleAnalyticsSetupViewGroup extends DialogContentViewGroupBase implements GoogleAnalyticsConnection.GoogleAnalyticsEvents {

    /**
     * Status line, written by the constructor when the app is already authorized and by
     * onReceivedAuthorization after each attempt.
     */
    TextView resultView;

    protected int getHeaderTextID(){
        return R.string.settings_googleAnalytics;
    }

    public GoogleAnalyticsSetupViewGroup(final Context context) {
        super(context);
        createGroupingTextView(R.string.settings_serverSettings);

        addView(createButton(R.string.authenticate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An app already authorized has nothing to ask. Otherwise the session stays
                // suspended until onReceivedAuthorization resumes it.
                if (App.getGoogleAnalyticsConnection() == null) {
                    ReportPlusSession.getInstance().setSuspended(true);
                    GoogleAnalyticsConnection googleAnalyticsConnection = new GoogleAnalyticsConnection(context);
                    // The callback is set before requestAuthorization so that the result comes
                    // back to this view.
                    googleAnalyticsConnection.callback = GoogleAnalyticsSetupViewGroup.this;
                    googleAnalyticsConnection.requestAuthorization();
                }
            }
        }));

        resultView = createTextView();
        // The line starts out as authorized when App already has a connection, and empty
        // otherwise.
        if (App.getGoogleAnalyticsConnection() != null) {
            resultView.setText(R.string.googleanalytics_authorized);
        }
    }

    @Override
    public void onReceivedAuthorization(Boolean success, GoogleAnalyticsConnection googleAnalyticsConnection) {
        // The session is resumed on both success and failure, undoing the suspend from the click
        // handler.
        ReportPlusSession.getInstance().setSuspended(false);
        if (success) {
            // The button only requests authorization when App has no connection, so a failure
            // leaves App without one.
            App.setGoogleAnalyticsConnection(googleAnalyticsConnection);
        }
        resultView.setText(success ? R.string.googleanalytics_authorized : R.string.googleanalytics_not_authorized);
    }
}
