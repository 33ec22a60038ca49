/*
 * Lists the help topics as rows and opens a help page for the one the user taps. Each row's
 * listener carries the topic's string resource ID. That ID serves as the row label, the analytics
 * name and the key that picks the page, and the page receives it too.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.HelpDialogs.AccountsAndConnectionsDialog;
import com.lorvotor.reportplus.UI.Dialogs.HelpDialogs.DashboardTabsHelpDialog;
import com.lorvotor.reportplus.UI.Dialogs.HelpDialogs.DashboardsHelpDialog;
import com.lorvotor.reportplus.UI.Dialogs.HelpDialogs.FilteringHelpDialog;
import com.lorvotor.reportplus.UI.Dialogs.HelpDialogs.ImportingDashboardsHelpDialog;
import com.lorvotor.reportplus.UI.Dialogs.HelpDialogs.SharingDashboardsHelpDialog;
import com.lorvotor.reportplus.UI.Dialogs.HelpDialogs.WidgetHelpDialog;

@SuppressLint("ViewConstructor")
public class HelpConfigurationViewGroup extends DialogContentViewGroupBase 
{
	@Override
	public int getHeaderTextID() 
	{
		return R.string.helpConfigurationViewGroup_headerText;
	}
	
	public HelpConfigurationViewGroup(Context context) 
	{
		super(context);
		
		// The topic rows sit between a heading and a trailing grouping view; their order here is
		// their order on screen.
		createGroupingTextView(R.string.help_chooseTopic);
		createSettingsDialogOptionViewGroup(R.string.accountsAndConnections, new HelpConfigurationClickListener(context, R.string.accountsAndConnections));
		createSettingsDialogOptionViewGroup(R.string.myDashboardVsSharedDashboards, new HelpConfigurationClickListener(context, R.string.myDashboardVsSharedDashboards));
		createSettingsDialogOptionViewGroup(R.string.widgets, new HelpConfigurationClickListener(context, R.string.widgets));
		createSettingsDialogOptionViewGroup(R.string.dashboards, new HelpConfigurationClickListener(context, R.string.dashboards));
		createSettingsDialogOptionViewGroup(R.string.filtering, new HelpConfigurationClickListener(context, R.string.filtering));
		createSettingsDialogOptionViewGroup(R.string.sharingDashboards, new HelpConfigurationClickListener(context, R.string.sharingDashboards));
		createSettingsDialogOptionViewGroup(R.string.importingDashboards, new HelpConfigurationClickListener(context, R.string.importingDashboards));
		createGroupingTextView();
	}
	
	/**
	 * One listener per row, with the topic ID fixed when it is constructed.
	 */
	public class HelpConfigurationClickListener implements OnClickListener
	{
		Context _context;
		int _topicID;
		
		public HelpConfigurationClickListener(Context context, int topicID)
		{
			this._context = context;
			this._topicID = topicID;
		}
		
		@Override
		public void onClick(View v) 
		{
			// Analytics is sent on every tap, before the switch, with the topic text resolved from
			// the resource; so it fires even for an ID that has no case below.
			Analytics.sendAnalyticHelp(App.getContext().getString(_topicID));
			
			// Each case pushes one page over the help list and passes it the same topic ID; an ID
			// with no matching case opens nothing.
			switch(_topicID)
			{
				case R.string.accountsAndConnections:
					
					DialogManager.push(new AccountsAndConnectionsDialog(_context, _topicID));
					
					break;
				case R.string.dashboards:
					
					DialogManager.push(new DashboardsHelpDialog(_context, _topicID));
					
					break;	
				case R.string.filtering:
					
					DialogManager.push(new FilteringHelpDialog(_context, _topicID));
					
					break;
				case R.string.importingDashboards:
					
					DialogManager.push(new ImportingDashboardsHelpDialog(_context, _topicID));
					
					break;
				case R.string.myDashboardVsSharedDashboards:
					
					DialogManager.push(new DashboardTabsHelpDialog(_context, _topicID));
					
					break;
				case R.string.sharingDashboards:
					
					DialogManager.push(new SharingDashboardsHelpDialog(_context, _topicID));
					
					break;
				case R.string.widgets:
					
					DialogManager.push(new WidgetHelpDialog(_context, _topicID));
					
					break;
			}
		}
		
	}
}
