/*
 * Opens a stored dashboard full-screen from the launching intent's extras and tells the caller
 * whether its shared-with-others state changed. onCreate loads the dashboard by id from local
 * storage and passes it, with any linked global filters and remote record, to the
 * DashboardViewGroup. A missing dashboard, or any exception, leads straight to onBackPressed.
 * backPressed finishes with RESULT_OK and the original indices only when the sharing flag differs
 * from the one received.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DataProviders.Social.Facebook.FacebookConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.Utils.SelfLockingFragmentActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;

public class DashboardActivity extends SelfLockingFragmentActivity {

    /**
     * Position indices taken from the extras; they are only echoed back to the caller in the
     * result intent.
     */
    Integer rowIndex = 0;
    Integer colIndex = 0;
    Integer secIndex = 0;

	DashboardViewGroup _dashboardView;

	/**
	 * Sharing state at launch, compared on exit with the view's current flag to decide the result
	 * code.
	 */
	boolean wasSharedWithOthers = false;

	/**
	 * A null extras bundle throws inside the try and is handled by the catch like any other
	 * failure.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try
		{

			Bundle b = getIntent().getExtras();

			String dashboardID = b.getString("guid");
			boolean shared = b.getBoolean("shared");
            String remoteID = b.getString("remoteID");

			// The type is checked before the unchecked cast; when the extra is absent or of
			// another type, the empty map stays in place.
			Serializable hashMap = b.getSerializable("globalFilterParams");
			  HashMap<String, HashMap<String, Object>> paramDictionary = new HashMap<String, HashMap<String, Object>>();
			if(hashMap!=null && hashMap instanceof HashMap<?,?>){
				paramDictionary = (HashMap<String, HashMap<String, Object>>)b.getSerializable("globalFilterParams");
			}
		
				// getInt yields 0 for a missing key, so a launch without indices leaves all three
				// at 0.
				rowIndex = b.getInt("rowIndex");
				secIndex = b.getInt("secIndex");
				colIndex = b.getInt("colIndex");
				wasSharedWithOthers = b.getBoolean("sharedWithOthers");

			Dashboard dashboard = DashboardFileManager.getDashboardFromUUID(dashboardID, shared);

			// The event is sent before the null check, so it also fires when no dashboard file
			// exists.
			Analytics.sendAnalyticEvent("STORAGE", new Hashtable<String, String>() {
				{
					put("OPENED DASHBOARD LOCALLY", "");
				}
			});

			// getDashboardFromUUID returns null when the serialized XML is absent, which closes
			// the activity.
			if(dashboard != null) {
				setContentView(R.layout.activity_dashboard);

				_dashboardView = (DashboardViewGroup) findViewById(R.id.dashboardRoot);
				registerRootViewGroup(_dashboardView);
				_dashboardView.linkedGlobalFilters = paramDictionary;
				_dashboardView.setDashboard(dashboard);
                _dashboardView.setRemoteID(remoteID);
                // The stored table row is looked up only for dashboards with a remote id;
                // local-only ones have none.
                if(remoteID != null)
                    _dashboardView.setDashboardTableObject(DashboardsSQLiteHelper.Dashboards(shared).getForRemoteId(remoteID));

				_dashboardView.onCreate(savedInstanceState);
			} else {
				onBackPressed();
			}
		}catch(Exception e)
		{	onBackPressed();
			// The error message is sent to analytics after the back navigation has been started.
			String message = e.getMessage();
			Analytics.sendAnalyticException("DashboardActivity", "onCreate", message);
		}
	}

	/**
	 * The Facebook SDK result is forwarded here so a sign-in or share started from the dashboard
	 * can complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (FacebookConnection.facebookCallbackManager != null) {
			FacebookConnection.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void backPressed() {
		// A null view means onCreate never displayed a dashboard, so the caller gets
		// RESULT_CANCELED.
		if(_dashboardView != null && wasSharedWithOthers != _dashboardView.sharedWithOthers) {
			Intent returnIntent = new Intent();
			Bundle b = new Bundle();
			// A dashboard opened from a shared link came without indices, so none go back.
			if (getIntent().hasExtra("rowIndex"))
				b.putInt("rowIndex", rowIndex);
			// Unlike rowIndex, these two are always returned and fall back to 0 when they were not
			// in the extras.
			b.putInt("secIndex", secIndex);
			b.putInt("colIndex", colIndex);
			b.putBoolean("sharedWithOthers", _dashboardView.sharedWithOthers);
			returnIntent.putExtras(b);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
		else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
