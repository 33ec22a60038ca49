/*
 * Shows a page with one authenticate button and a text line for the result. A tap suspends the app
 * session, then creates a FacebookConnection with this page as its callback and requests
 * authorization. onReceivedAuthorization resumes the session and writes the outcome into the
 * result line.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.DataProviders.Social.Facebook.FacebookConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;

public class FacebookSetupViewGroup extends DialogContentViewGroupBase implements FacebookConnection.FacebookEvents {

    TextView resultView;

    protected int getHeaderTextID(){
        return R.string.settings_facebook;
    }

    public FacebookSetupViewGroup(final Context context) {
        super(context);
        createGroupingTextView(R.string.settings_serverSettings);

        final Context finalContext = context;
        final FacebookSetupViewGroup group = this;

        addView(createButton(R.string.authenticate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paired with setSuspended(false) in onReceivedAuthorization, so the session stays
                // suspended until the authorization callback arrives.
                ReportPlusSession.getInstance().setSuspended(true);
                FacebookConnection facebookConnection = new FacebookConnection(finalContext);
                // Setting this page as callback routes the authorization result back to
                // onReceivedAuthorization.
                facebookConnection.callback = group;
                facebookConnection.requestAuthorization(true);
            }
        }));

        resultView = createTextView();
    }

    /**
     * Picks one of three messages: success shows the authorized text, failure with a null error
     * shows the cancelled text, and failure with an error appends that error to the error text.
     */
    public void onReceivedAuthorization(FacebookConnection facebookConnection, Boolean success, String error){
        ReportPlusSession.getInstance().setSuspended(false);
        if (success) {
            resultView.setText(getContext().getString(R.string.facebook_authorized));
        } else if (!success && error == null ) {
            resultView.setText(getContext().getString(R.string.facebook_authorization_cancelled));
        } else  if (!success && error != null ) {
            resultView.setText(getContext().getString(R.string.facebook_authorization_error) + error);
        }
    }

}
