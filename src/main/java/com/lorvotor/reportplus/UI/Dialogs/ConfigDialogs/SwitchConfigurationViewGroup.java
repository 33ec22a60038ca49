/*
 * Shows a dialog page with a text label and an edit field, and offers two buttons, back and
 * switch. makeButtons builds its own list instead of extending the base class buttons, so only
 * these two appear. Both buttons use a SwitchConfigurationClickListener, which pops the dialog off
 * DialogManager.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;

public class SwitchConfigurationViewGroup extends DialogContentViewGroupBase {
	
	TextView _textView;
	EditText _editText;
	
	@Override
	protected int getHeaderTextID() {
		return R.string.switchConfigurationViewGroup_headerText;
	}
	
	public SwitchConfigurationViewGroup(Context context) {
		super(context);
		
		_textView = new TextView(context);
		_textView.setText(R.string.switchConfigurationViewGroup_text1);
		addView(_textView);
		
		// The edit field comes from AppTheme so it matches the app's other edit fields; it is
		// added after the label, so it appears below it.
		_editText = AppTheme.createNewEditText(context); 
		
		addView(_editText);
	}
	
	@Override
	protected ArrayList<Button> makeButtons()
	{
		// A fresh list, not super.makeButtons(), so any base class buttons are replaced by these
		// two.
		ArrayList<Button> buttons = new ArrayList<Button>();
		
		Button exitButton = createButton(R.string.dialogMgr_back, new SwitchConfigurationClickListener());
		buttons.add(exitButton);
		
		Button switchButton = createButton(R.string.settings_switch, new SwitchConfigurationClickListener());
		buttons.add(switchButton);
		
		return buttons;
	}

	/**
	 * Each button gets its own instance, and every click simply pops the current dialog from the
	 * stack.
	 */
	public class SwitchConfigurationClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			DialogManager.pop();
		}
	}
}
