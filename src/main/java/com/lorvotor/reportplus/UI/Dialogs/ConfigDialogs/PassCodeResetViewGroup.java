package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;

import com.lorvotor.reportplus.App.ReportPlusSession;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Passcode.PasscodeEditorViewGroup;

public class PassCodeResetViewGroup extends DialogContentViewGroupBase
{
	PasscodeEditorViewGroup _passcodeEditorViewGroup;
	/**
	 * Told when the entry completes, before the dialog closes; a dialog left without it is not.
	 */
	public PasscodeEditorViewGroup.PasscodeFinishedEditing passcodeFinished;
	/**
	 * Only a default; the constructor always overwrites it.
	 */
	private int _mode = PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_LOGIN;
	
	@Override
	public int getHeaderTextID()
	{
		return R.string.passCodeConfigurationViewGroup_text1;
	}

	public PassCodeResetViewGroup(Context context, int mode)
	{
		super(context);
	
		_mode = mode;
		
		_passcodeEditorViewGroup = new PasscodeEditorViewGroup(context);
		
		// a reset first asks for the current passcode, then for the new one
		_passcodeEditorViewGroup.setMode(_mode == PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_RESET ? PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_LOGIN : _mode);
		
		_passcodeEditorViewGroup.passcodeFinished = new PasscodeEditorViewGroup.PasscodeFinishedEditing()
		{
			@Override
			public void passcodeFinishedEditing()
			{
				// As on the passcode screen, an entered passcode starts the session, so that it
				// locks after the inactivity time.
				ReportPlusSession.getInstance().setSuspended(false);
				
				// A reset takes two entries. After the first, the mode becomes NEW and the dialog
				// stays open. In any other mode the dialog closes after one entry.
				if(_mode == PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_RESET)
				{
					_mode = PasscodeEditorViewGroup.PASSCODE_EDITOR_MODE_NEW;
					_passcodeEditorViewGroup.setMode(_mode);
				}
				else
				{
					if(passcodeFinished != null)
						passcodeFinished.passcodeFinishedEditing();
					DialogManager.pop();
				}
			}
		};
		
		addView(_passcodeEditorViewGroup);
	}
	
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	 {
		 int width = MeasureSpec.getSize(widthMeasureSpec);
		 // Height ignores heightMeasureSpec and uses containerActualHeight. The editor is measured
		 // at the full width and that height.
		 int height = containerActualHeight;
		 
		 measureView(_passcodeEditorViewGroup, 0, 0, width, height);
		 
		 setMeasuredDimension(width, height);
	 }
}
