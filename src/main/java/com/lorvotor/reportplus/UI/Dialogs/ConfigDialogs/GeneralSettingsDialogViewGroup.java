/*
 * Builds the main settings menu and keeps the user's switch changes in one ReportPlusSettings
 * object, which onPopped saves when the dialog leaves the stack. The constructor adds rows in a
 * fixed order. First comes a sign-in or current-user row, then switches and option rows gated by
 * the settings' show flags and sign-in state, then an optional button to leave Enterprise, and
 * last a cache reset button. Option rows share GeneralSettingsClickListener, which pushes the
 * sub-dialog matching the row's title resource. The cache reset shows a full-screen loading popup
 * that _cacheResetCallback closes when DashboardDataManager reports the outcome.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorHomeViewGroup;
import com.lorvotor.reportplus.App.ReportPlusSettings;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.DashboardDataManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.UI.Dashboard.LoadingViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataSourceSetUpViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Dialogs.Signin.SignInViewGroup;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class GeneralSettingsDialogViewGroup extends DialogContentViewGroupBase
{
	/**
	 * Lets the host carry out sign-in and sign-out; this dialog only forwards the request, and it
	 * hands the same delegate on to the current-user page.
	 */
	public interface SigninDelegate
	{
		public void requestSignin(boolean forceSignInToPro, SignInViewGroup.OnSignInSuccessful successCallback);
		public void requestSignOut();
	}
	
	/**
	 * Passed on unchanged to the current-user page; this dialog never calls it itself.
	 */
	public interface SyncDelegate
	{
		public void forceSync();
	}
	
	@Override
	public String getHeaderText()
	{
		return getResources().getString(R.string.generalSettingsDialogViewGroup_headerText);
	}
	
	@Override
	protected ArrayList<Button> makeButtons()
	{
		// This dialog starts from an empty list instead of the base class's buttons, so Close is
		// its only button here.
		ArrayList<Button> buttons = new ArrayList<Button>();
		
		Button exitButton = createButton(R.string.settings_closeBtnText, new OnClickListener() 
		{
			@Override
			public void onClick(View button) 
			{
				DialogManager.pop();
			}
		});
		
		buttons.add(exitButton);

		return buttons;
	}
	
	@Override
	public void onPopped() 
	{
		// The switch listeners only change fields on _settings; this call is the one place in the
		// dialog that saves them, once, when the dialog is popped.
		super.onPopped();
		
		this._settings.saveSettings();
	}
	
	SigninDelegate _delegate;
	ReportPlusSettings _settings;
	/**
	 * Shared by every reset started from this dialog; it closes the loading popup in both
	 * outcomes.
	 */
	IDashboardDataManager.IResetCacheCallback _cacheResetCallback;
	
	public GeneralSettingsDialogViewGroup(final Context context, SigninDelegate delegate, SyncDelegate syncDelegate) 
	{
		super(context);
		
		this._delegate = delegate;
		this._settings = ReportPlusSettings.getSettings();
		
		this._cacheResetCallback = new IDashboardDataManager.IResetCacheCallback() 
		{
			@Override
			public void resetCacheReady() {
				// This first close removes the full-screen loading popup opened by the reset
				// button, and then the confirmation alert is shown.
				PopupHelper.closePopup();
				PopupHelper.createAlert(GeneralSettingsDialogViewGroup.this, R.string.cacheDeletedMessage, R.string.cacheDeletedTitle, R.string.ok, new OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupHelper.closePopup();
					}
				});
			}
			
			@Override
			public void resetCacheFailed(Exception exception) {
				// On failure the loading popup is closed and nothing else is shown; the exception
				// is not reported to the user.
				PopupHelper.closePopup();
			}
		};
		
		// Signed-out users get a sign-in row; signed-in users get a row titled with their user
		// name that opens their account page.
		if (!App.isLoggedInToPro())
		{
			this.createSettingsDialogOptionViewGroup(R.string.signIn, new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					PopupHelper.closePopup();
					
					// The open popup is closed first; forceSignInToPro is true for every app type
					// other than Pro, and no success callback is passed.
					GeneralSettingsDialogViewGroup.this._delegate.requestSignin(App.TYPE != App.ReportPlusAppType.Pro, null);
				}
			});
		}
		else
		{
			this.createSettingsDialogOptionViewGroup(
				DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName,
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The same sign-in and sync delegates are passed on, so actions taken on
						// that page reach the same host.
						DialogManager.push(new CurrentUserConfigurationViewGroup(context, GeneralSettingsDialogViewGroup.this._delegate, syncDelegate));
					}
				});
		}
		
		this.createSettingsDialogOptionViewGroup(null, null);
		
		// Each switch is added only when its show flag is set and starts from the stored value;
		// toggling it writes straight into _settings through its listener.
		if(_settings.showOfflineMode)
		{
			this.createSwitch(R.string.settings_offlineMode, new OfflineModeListener(this), _settings.offlineMode);
		}
			
		if(_settings.showDisableAutoLock)
		{
			this.createSwitch(R.string.settings_disableAutoLock, new KeepScreenOnListener(this), _settings.keepScreenOn);
		}
		
		if(_settings.showAllowDiagnosticDataCollection)
		{
			this.createSwitch(R.string.settings_gatherDiagnosticData, new AllowDiagnosticDataCollectionListener(this), _settings.allowDiagnosticDataCollection);
		}
		
		// The passcode page turns an optional passcode on and off, and changes the passcode.
		this.createSettingsDialogOptionViewGroup(R.string.settings_passCode, new GeneralSettingsClickListener(R.string.settings_passCode));
		
		// The rows below follow the same pattern: each appears only when its show flag is set and
		// passes its own title ID to the listener, which uses that ID to choose the page to push.
		if(_settings.showManageAccounts)
		{
			this.createSettingsDialogOptionViewGroup(R.string.settings_manageAccounts, new GeneralSettingsClickListener(R.string.settings_manageAccounts));
		}
		
		if(_settings.showManageConnections)
		{
			this.createSettingsDialogOptionViewGroup(R.string.settings_manageConnections, new GeneralSettingsClickListener(R.string.settings_manageConnections));
			// Both connection rows depend on the one flag, so they appear or hide together.
			this.createSettingsDialogOptionViewGroup(R.string.settings_newDataSource, new GeneralSettingsClickListener(R.string.settings_newDataSource));
		}
		
		if (_settings.showRecycleBin)
		{
			this.createSettingsDialogOptionViewGroup(R.string.settings_recycleBin, new GeneralSettingsClickListener(R.string.settings_recycleBin));
		}
		
		if (_settings.showHelp)
		{
			this.createSettingsDialogOptionViewGroup(R.string.settings_help, new GeneralSettingsClickListener(R.string.settings_help));
		}

		// only pro is allowed to send feedback
		if (_settings.showFeedback && App.isLoggedInToPro()) 
		{
			this.createSettingsDialogOptionViewGroup(R.string.settings_feedback, new GeneralSettingsClickListener(R.string.settings_feedback));
		}
		
		if (_settings.showAboutUs) 
		{
			this.createSettingsDialogOptionViewGroup(R.string.settings_aboutUs, new GeneralSettingsClickListener(R.string.settings_aboutUs));
		}
		
		// Offered only on an Enterprise app that is not signed in to Pro and whose type is not
		// EnterpriseNative.
		if (App.isEnterprise() && !App.isLoggedInToPro() && App.TYPE != App.ReportPlusAppType.EnterpriseNative)
		{
			this.createMenuButton(R.string.disableEnterprise, new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The alert gets no anchor view; its first button, labelled Pro, runs the
					// switch back to Pro, and its second keeps Enterprise and just closes the
					// alert.
					PopupHelper.createAlert(null, R.string.switchBackToPro, R.string.Pro, R.string.Pro, R.string.keepEnterprise, 
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									DashboardSelectorHomeViewGroup.handleDisableEnterprise();

								}
							},
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									PopupHelper.closePopup();
								}
							}, PopupHelper.PopupType.MediumAlert);
				}
			});
		}
		
		Button resetButton = createButton(R.string.resetButton, new OnClickListener() 
		{
			@Override
			public void onClick(View button) 
			{
				PopupHelper.createAlert(GeneralSettingsDialogViewGroup.this, R.string.confirmDeleteLong, R.string.confirmDelete, R.string.delete, R.string.cancel, new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						PopupHelper.closePopup();
						
						// This loading view, shown at 75% opacity, becomes the full-screen popup
						// that _cacheResetCallback closes; the confirm alert is closed before it
						// is built.
						LoadingViewGroup vg = new LoadingViewGroup(getContext(), null, -1);
						vg.setAlpha(0.75f);
						
						DashboardDataManager dbManager = new DashboardDataManager(getContext());
						// The reset starts before the loading popup is created; its callbacks
						// dismiss that popup through PopupHelper.closePopup.
						dbManager.resetCache(_cacheResetCallback);

						PopupHelper.createModalPopup(GeneralSettingsDialogViewGroup.this, vg, "", PopupHelper.PopupType.FullScreen);
					}
				}, 
				new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						PopupHelper.closePopup();
					}
				});
			}
		});
		
		// Added to the dialog body after all the rows, rather than returned from makeButtons
		// beside the Close button.
		this.addView(resetButton);
		
		if(App.IS_DEBUG)
		{
		}
	}
	
	/**
	 * The three switch listeners are static and hold the dialog explicitly; each sets one flag on
	 * the dialog's _settings, which onPopped saves later.
	 */
	static class OfflineModeListener
		implements CompoundButton.OnCheckedChangeListener
	{
		final GeneralSettingsDialogViewGroup outer;
	
		OfflineModeListener(GeneralSettingsDialogViewGroup outer)
		{
			this.outer = outer;
		}
	
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			outer._settings.offlineMode = isChecked;
		}
	}

	static class KeepScreenOnListener
		implements CompoundButton.OnCheckedChangeListener
	{
		final GeneralSettingsDialogViewGroup outer;
	
		KeepScreenOnListener(GeneralSettingsDialogViewGroup outer)
		{
			this.outer = outer;
		}
	
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			outer._settings.keepScreenOn = isChecked;
		}
	}

	static class AllowDiagnosticDataCollectionListener
		implements CompoundButton.OnCheckedChangeListener
	{
		final GeneralSettingsDialogViewGroup outer;
	
		AllowDiagnosticDataCollectionListener(GeneralSettingsDialogViewGroup outer)
		{
			this.outer = outer;
		}
	
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			outer._settings.allowDiagnosticDataCollection = isChecked;
		}
	}

	/**
	 * An inner class rather than a static one, because it uses the dialog's getContext() to build
	 * each page.
	 */
	public class GeneralSettingsClickListener implements OnClickListener
	{
		private int _titleID;

		public GeneralSettingsClickListener(int titleID)
		{
			this._titleID =  titleID;
		}

		@Override
		public void onClick(View v) 
		{
			// The title resource ID picks the page to push; an ID that matches no branch does
			// nothing on click.
			if(this._titleID == R.string.settings_switchConfig)
			{
				DialogManager.push(new SwitchConfigurationViewGroup(getContext()));
			}
			else if(this._titleID == R.string.settings_passCode)
			{
				DialogManager.push(new PassCodeConfigurationViewGroup(getContext()));
			}
			else if(this._titleID == R.string.settings_manageAccounts)
			{
				DialogManager.push(new ManageAccountsConfigurationViewGroup(getContext()));
			}
			else if(this._titleID == R.string.settings_manageConnections)
			{
				DialogManager.push(new ManageConnectionsConfigurationViewGroup(getContext()));
			}
			else if(this._titleID == R.string.settings_newDataSource)
			{
				DialogManager.push(new DataSourceSetUpViewGroup(getContext()));
			}
			else if(this._titleID == R.string.settings_recycleBin)
			{
				DialogManager.push(new RecycleBinConfigurationViewGroup(getContext()));
			}
			else if (this._titleID == R.string.settings_help)
			{
				DialogManager.push(new HelpConfigurationViewGroup(getContext()));
			}
			else if (this._titleID == R.string.settings_feedback)
			{
				DialogManager.push(new FeedBackConfigurationViewGroup(getContext()));
			}
			else if (this._titleID == R.string.settings_aboutUs)
			{
				DialogManager.push(new AboutUsConfigurationViewGroup(getContext()));
			}
		}
	}
}
