/*
 * Shows a dialog page that lists each stored account as a tappable row and adds a button for
 * creating a new account. The constructor adds a header label and then builds one row per account
 * returned by DashboardsSQLiteHelper.Accounts.getAll(), tracking the rows in _listOfViewGroups.
 * Tapping a row or the create button pushes an AccountEditingViewGroup onto DialogManager, wired
 * to the shared _eventHandler. When the editor reports an add, change or delete, refreshDataView
 * drops the old rows and reads the accounts again. A cancel leaves the list as it is.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;

public class ManageAccountsConfigurationViewGroup extends DialogContentViewGroupBase
{
	/**
	 * One handler is shared by the create button and every row, so any edit leads back to the same
	 * rebuild of the list.
	 */
	AccountEditingViewGroup.OnAccountModified _eventHandler = new AccountEditingViewGroup.OnAccountModified()
	{

		@Override
		public void onCancelled()
		{
			
		}

		@Override
		public void onAdded(AccountTableObject tableObject)
		{
			refreshDataView();
		}

		@Override
		public void onModified(AccountTableObject tableObject)
		{
			refreshDataView();
		}

		@Override
		public void onDeleted(AccountTableObject tableObject)
		{
			refreshDataView();
		}
	};
	
	/**
	 * Holds the rows currently shown, one per account in getAll order; refreshDataView removes
	 * exactly these, so the header label is kept.
	 */
	ArrayList<SettingsDialogOptionViewGroup> _listOfViewGroups = new ArrayList<SettingsDialogOptionViewGroup>();
	
	
	@Override
	public int getHeaderTextID()
	{
		return R.string.manageAccountsConfigurationViewGroup_headerText;
	}
	
	@Override
	protected ArrayList<Button> makeButtons()
	{
		// Starts from the base class buttons and appends the create button to them, so the
		// inherited buttons stay in place.
		ArrayList<Button> buttons = super.makeButtons();
		
		Button createNewButton = createButton(R.string.manageAccountsConfigurationViewGroup_button,  new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null account makes the editor open for a new account rather than for an
				// existing one.
				AccountEditingViewGroup grp = new AccountEditingViewGroup(getContext(), null);
				grp.setOnAccountModified(_eventHandler);
				DialogManager.push(grp);
			}
		});
		
		createNewButton.setTag(101);
		
		buttons.add(createNewButton);
	
		return buttons;
	}
	
	public ManageAccountsConfigurationViewGroup(Context context)
	{
		super(context);
		
		TextView label = AppTheme.createDialogHeaderLabel(context, R.string.manageAccountsConfigurationViewGroup_text1);
		addView(label);
		
		// The label is added before the rows, so the rows appear after it.
		buildAccountsViews();
	}
	
	private void buildAccountsViews()
	{
		ArrayList<AccountTableObject> accounts = DashboardsSQLiteHelper.Accounts.getAll();
		
		// Each listener captures its own final tableObject, so a row always opens the account it
		// was built from, even after later rebuilds.
		for(final AccountTableObject tableObject : accounts)
		{
			View.OnClickListener clickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AccountEditingViewGroup obj = new AccountEditingViewGroup(getContext(), tableObject);
					DialogManager.push(obj);
					obj.setOnAccountModified(_eventHandler);
				}
			};
			
			SettingsDialogOptionViewGroup vg = createSettingsDialogOptionViewGroup(tableObject.alias, clickListener);
			
			_listOfViewGroups.add(vg);
		}
	}
	
	/**
	 * Rows are removed and the list is cleared before rebuilding, so a second refresh never
	 * removes stale views twice. Because the accounts are read again, deleting one of three
	 * accounts leaves two rows.
	 */
	private void refreshDataView()
	{
		for(SettingsDialogOptionViewGroup v : _listOfViewGroups)
		{
			removeView(v);
		}
		
		_listOfViewGroups.clear();
		
		buildAccountsViews();
	}
}
