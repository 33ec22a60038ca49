/*
 * Full-screen activity hosting the dashboard selector view group. A static count of started
 * instances backs isActive. onResume either closes the activity when the unhandled-exception flag
 * is set or asks the root view to check for shared-link updates.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.Utils.SelfLockingFragmentActivity;

public class DashboardSelectorActivity extends SelfLockingFragmentActivity {
    /**
     * Incremented in onStart and decremented in onStop, so it is above zero only while some
     * instance is started.
     */
    static int _activeInstances = 0;
    static boolean isActive() {
        return _activeInstances > 0;
    }

    protected void onStart() {
        super.onStart();
        _activeInstances++;
    }

    protected void onStop() {
        super.onStop();
        _activeInstances--;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window settings come before setContentView, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_dashboardselector);
        ImprovedViewGroup rootView = (ImprovedViewGroup) findViewById(R.id.dashboardSelector);
        registerRootViewGroup(rootView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.unhandledExceptionOccurredNeedToUnwind) {
            finish();
        }else {
            // The same root view registered in onCreate, cast here to the home view group.
            DashboardSelectorHomeViewGroup homeViewGroup = (DashboardSelectorHomeViewGroup) findViewById(R.id.dashboardSelector);
            homeViewGroup.checkSharedLinkUpdate();
        }
    }
}
