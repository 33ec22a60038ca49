/*
 * Base activity that can show a passcode screen on resume and forwards lifecycle events to one
 * registered root view group. onCreate registers the activity with App, and onPause calls init on
 * the session. onResume applies the keep-screen-on setting. From the second resume on, it opens
 * the passcode screen if a passcode is enabled or mandatory and the session reports locked. Back
 * presses go to the popup helper, then the root view group, then backPressed.
 */
package com.lorvotor.reportplus.Utils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.App.ReportPlusSettings;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Passcode.PasscodeEditorViewGroup;
import com.lorvotor.reportplus.UI.Passcode.PasscodeHelper;

public abstract class SelfLockingFragmentActivity extends FragmentActivity implements ActivityBackPressedCallback
{
	/**
	 * Optional; each forwarding method skips it while it is null.
	 */
	ImprovedViewGroup _rootViewGroup;
	
	public void registerRootViewGroup(ImprovedViewGroup rootViewGroup)
	{
		_rootViewGroup = rootViewGroup;
	}
	
	public ImprovedViewGroup getRootViewGroup()
	{
		return _rootViewGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		App.registerCurrentActivity(this);
	}
	
	/**
	 * Per instance, so each new activity skips the lock check on its first resume.
	 */
	boolean firstLoad = true;
	
	@Override
	protected void onPause()
	{
		super.onPause();
		ReportPlusSession.getInstance().init();
		
		if (_rootViewGroup != null)
		{
			_rootViewGroup.onPause();
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		//AutoLock settings
		boolean shouldShowPassCodeActivity = ReportPlusSettings.getSettings().enablePassCode;
		
		// "Disable auto-lock" keeps the device from locking the screen while the app shows.
		if (ReportPlusSettings.getSettings().keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		// The first resume follows onCreate, so only later resumes, each after a pause, are
		// checked against the lock.
		if(!firstLoad)
		{
			if(shouldShowPassCodeActivity || ConfigurationManager.PassCodeMandatory())
			{
				boolean result = ReportPlusSession.getInstance().isLocked();
				if(result)
				{
					// Request code 0 comes back through onActivityResult, which hands it to
					// PopupHelper and the root view group.
					PasscodeHelper.startPassCodeActivity(this, 0, PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_LOGIN);
				}
			}
		}
		else
		{
			firstLoad = false;
			ReportPlusSession.getInstance().init();
		}
		
		if (_rootViewGroup != null)
		{
			_rootViewGroup.onResume();
		}
	}
	
	@Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		if (_rootViewGroup != null)
		{
			_rootViewGroup.onConfigurationChanged(newConfig);
		}
    }
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (_rootViewGroup != null)
		{
			_rootViewGroup.onDestroy();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		if (_rootViewGroup != null)
		{
			_rootViewGroup.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public void onLowMemory() 
	{
		super.onLowMemory();
		if (_rootViewGroup != null)
		{
			_rootViewGroup.onLowMemory();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Each handler returns true when it consumed the press; only if none does is backPressed
		// called.
		if(!PopupHelper.onBackPressed(this))
		{
			if (_rootViewGroup == null || !_rootViewGroup.onBackPressed(this))
			{
				backPressed();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// PopupHelper sees every result before the root view group does.
		PopupHelper.onActivityResult(requestCode, resultCode, data);
		if (_rootViewGroup != null)
		{
			_rootViewGroup.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void backPressed() 
	{
		super.onBackPressed();
		// Subclasses that override backPressed skip this slide-to-bottom exit animation unless
		// they call super.
		overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
	}

}
