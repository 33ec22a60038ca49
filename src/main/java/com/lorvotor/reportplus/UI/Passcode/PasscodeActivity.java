/*
 * Shows a full-screen passcode screen that hosts a PasscodeEditorViewGroup, set up from two intent
 * extras: the editor mode and what to do on success. When the editor reports it is finished, the
 * session is marked as no longer suspended. The activity then either closes or opens
 * DashboardSelectorActivity and closes. Back presses are swallowed, so the editor is the only way
 * off the screen.
 */
package com.lorvotor.reportplus.UI.Passcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorActivity;
import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.R;

public class PasscodeActivity extends FragmentActivity {

    public static final String PASSCODE_ACTION_ACTIVITY_KEY = "PasscodeAction";

    public static final int PassCodeSuccessAction_Pop = 0;
    public static final int PassCodeSuccessAction_DirectToMainScreen = 1;
    public static final String PASSCODE_SUCCESS_ACTION = "PassCodeSuccessAction";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_passcode);

        Intent intent = getIntent();
        // A missing extra gives 0, which the editor treats as PASSCODE_EDITOR_MODE_NEW.
        int passwordAction = intent.getIntExtra(PASSCODE_ACTION_ACTIVITY_KEY, 0);
        final int successAction = intent.getIntExtra(PASSCODE_SUCCESS_ACTION, PassCodeSuccessAction_Pop);

        PasscodeEditorViewGroup vg = (PasscodeEditorViewGroup) findViewById(R.id.passcodeEditor);
        vg.setMode(passwordAction);

        vg.passcodeFinished = new PasscodeEditorViewGroup.PasscodeFinishedEditing() {
            @Override
            public void passcodeFinishedEditing() {
                ReportPlusSession.getInstance().setSuspended(false);

                // For any success action other than the two constants, only the suspension flag
                // changes and the activity stays open.
                if (successAction == PassCodeSuccessAction_Pop) {

                    finish();
                } else if (successAction == PassCodeSuccessAction_DirectToMainScreen) {
                    Intent intent = new Intent(PasscodeActivity.this, DashboardSelectorActivity.class);

                    startActivity(intent);

                    // Called right after startActivity so the dashboard screen slides in from the
                    // bottom.
                    overridePendingTransition(R.anim.enter_from_bottom,
                            R.anim.exit_to_bottom);


                    finish();
                }
            }
        };
    }

    /**
     * Prevent users from quitting the passcode screen
     */
    @Override
    public void onBackPressed() {
    }


}
