/*
 * Builds the passcode settings page: an enable switch, left out when
 * ConfigurationManager.PassCodeMandatory() is true, and a row that opens a passcode change.
 * Toggling the switch pushes a PassCodeResetViewGroup in NEW mode when turning on or LOGIN mode
 * when turning off. The setting is updated, logged and saved only in that dialog's
 * passcodeFinished callback. Its OnPopped handler then sets the switch back to whatever flag is
 * saved. The change row is visible while the passcode is enabled or mandatory.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.ReportPlusSettings;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Passcode.PasscodeEditorViewGroup;

import java.util.Hashtable;

public class PassCodeConfigurationViewGroup extends DialogContentViewGroupBase
{
	
	/**
	 * Supplies the initial switch state and row visibility, and is written back through
	 * saveSettings once a passcode entry completes.
	 */
	ReportPlusSettings _settings = ReportPlusSettings.getSettings();
	/**
	 * Remains null when the passcode is mandatory, because the switch is created only otherwise.
	 */
	Switch _enablePassCodeSwitch;
	SettingsDialogOptionViewGroup _changePassCode;
	
	@Override
	public int getHeaderTextID()
	{
		return R.string.passCodeConfigurationViewGroup_headerText;
	}
	
	public PassCodeConfigurationViewGroup(Context context)
	{
		super(context);
		
		if(!ConfigurationManager.PassCodeMandatory())
		{
			_enablePassCodeSwitch = createSwitch(R.string.passCodeConfigurationViewGroup_enablePassCode, new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// The switch set back to the saved flag, after the prompt was left, asks nothing.
					if(isChecked == _settings.enablePassCode)
						return;
					
					// Turning the passcode on asks for a new one, while turning it off asks for
					// the current one in login mode first.
					PassCodeResetViewGroup prompt = new PassCodeResetViewGroup(getContext(), isChecked ? PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_NEW : PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_LOGIN);
					
					// The flag is saved only once the pushed dialog finishes. Leaving it sets the
					// switch back to the saved flag.
					prompt.passcodeFinished = new PasscodeEditorViewGroup.PasscodeFinishedEditing()
					{
						@Override
						public void passcodeFinishedEditing()
						{
							// isChecked is the captured value from the toggle, so the saved flag
							// matches the switch position the user chose.
							_settings.enablePassCode = isChecked;
							
							Analytics.sendAnalyticEvent("SETTINGS", new Hashtable<String, String>(){
								{put("TURNED ON DISABLE AUTO-LOCK", isChecked ? "YES" : "NO");}});
							                            
							// INVISIBLE rather than GONE keeps the row's space in the layout when
							// it is hidden.
							_changePassCode.setVisibility(_settings.enablePassCode ? View.VISIBLE : View.INVISIBLE);
							
							_settings.saveSettings();
						}
					};
					prompt.setOnPopped(new OnPopped()
					{
						@Override
						public void onPopped()
						{
							// After a completed entry the flag already equals the switch, so
							// nothing changes. After leaving early, for example turning on and
							// then going back, enablePassCode is still false and the switch
							// returns to off.
							_enablePassCodeSwitch.setChecked(_settings.enablePassCode);
						}
					});
					DialogManager.push(prompt);
				}
			}, _settings.enablePassCode);
		}
		
		// Created after the switch, but the switch listener only runs on a later toggle, so
		// _changePassCode is assigned before the callback can use it.
		_changePassCode = createSettingsDialogOptionViewGroup(R.string.passCodeConfigurationViewGroup_text1, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// RESET mode asks for the current passcode and then for the new one, within the
				// same dialog.
				DialogManager.push(new PassCodeResetViewGroup(getContext(), PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_RESET));
			}
		});
		
		// Unlike the switch callback, this check also counts the mandatory setting, so the row
		// shows even when no switch exists.
		_changePassCode.setVisibility( _settings.enablePassCode  || ConfigurationManager.PassCodeMandatory() ? View.VISIBLE : View.INVISIBLE);
	}
}
