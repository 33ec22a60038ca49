/*
 * Lists every stored data provider by name and opens the setup dialog that matches its type when a
 * row is tapped. buildAccountsViews reads DashboardsSQLiteHelper.getAllDataProviders(), builds one
 * row per provider and records the rows in _listOfViewGroups. The click listener picks a setup
 * view group by comparing providerType with the DataProviderTableObject constants, casting the
 * provider to the table object class that dialog takes: content manager, CRM or data store. Each
 * pushed dialog gets an OnPopped callback, so when it leaves the stack, refreshDataView removes
 * the rows and rebuilds them from the database, picking up renamed or removed connections.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.ContentManagerTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Analytics.AppFiguresSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Analytics.GoogleAnalyticsSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM.DynamicsCRMSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM.SalesForceSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM.UserVoiceSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.BoxContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.DropboxContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.GoogleDriveContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.OneDriveContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.ContentManager.SharePointContentManagerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.MySQLSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.ODataSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.OracleSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.PostgreSQLSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SQLServerSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SSASSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SSRSSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore.SybaseSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social.FacebookSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Social.IMAPSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.ArrayList;

public class ManageConnectionsConfigurationViewGroup extends DialogContentViewGroupBase
{
	
	
	/**
	 * Holds the rows currently shown, one per provider; refreshDataView removes exactly these, so
	 * the header label stays.
	 */
	ArrayList<SettingsDialogOptionViewGroup> _listOfViewGroups = new ArrayList<SettingsDialogOptionViewGroup>();
	
	
	@Override
	public int getHeaderTextID()
	{
		return R.string.manageConnectionsConfigurationViewGroup_headerText;
	}
	
	public ManageConnectionsConfigurationViewGroup(Context context)
	{
		super(context);
		
		TextView label = AppTheme.createDialogHeaderLabel(context, R.string.connections);
		addView(label);
		
		// Runs after the label is added, so the provider rows follow the header.
		buildAccountsViews();
	}
	
	private void buildAccountsViews()
	{
		ArrayList<DataProviderTableObject> dataProviders = DashboardsSQLiteHelper.getAllDataProviders();
		
		// Each listener captures its own final dataProvider, so a row always opens the provider it
		// was built from.
		for(final DataProviderTableObject dataProvider : dataProviders)
		{
			View.OnClickListener clickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Stays null when providerType matches none of the listed constants; the tap
					// then pushes nothing and registers no callback.
					DialogContentViewGroupBase vg = null;
					
					// providerType holds the stored provider type code
					if(dataProvider.providerType == DataProviderTableObject.DropboxProvider)
					{
						// The content manager types (Dropbox, Box, OneDrive, Google Drive,
						// SharePoint) rely on the provider being a ContentManagerTableObject. A
						// provider of another class would make this cast throw ClassCastException.
						vg = new DropboxContentManagerSetupViewGroup(getContext(), (ContentManagerTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.BoxProvider)
					{
						vg = new BoxContentManagerSetupViewGroup(getContext(), (ContentManagerTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.OneDriveProvider)
					{
						vg = new OneDriveContentManagerSetupViewGroup(getContext(), (ContentManagerTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.GoogleAnalyticsProvider)
					{
						// Google Analytics and Facebook build their dialog from the context alone, so the stored
						// provider is not passed to it.
						vg = new GoogleAnalyticsSetupViewGroup(getContext());
					}
					else if(dataProvider.providerType == DataProviderTableObject.AppFiguresProvider)
					{
						// AppFigures is handled like the database providers: its provider is cast
						// to DataStoreTableObject.
						vg = new AppFiguresSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.GoogleDriveProvider)
					{
						vg = new GoogleDriveContentManagerSetupViewGroup(getContext(), (ContentManagerTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.FacebookProvider)
					{
						vg = new FacebookSetupViewGroup(getContext());
					}
					else if(dataProvider.providerType == DataProviderTableObject.SharePointCMProvider)
					{
						vg = new SharePointContentManagerSetupViewGroup(getContext(), (ContentManagerTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.SalesForceProvider)
					{
						// The CRM types (SalesForce, UserVoice, Dynamics CRM) rely on the provider
						// being a CRMTableObject for this cast.
						vg = new SalesForceSetupViewGroup(getContext(), (CRMTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.UservoiceProvider)
					{
						vg = new UserVoiceSetupViewGroup(getContext(), (CRMTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.DynamicsCRMProvider)
					{
						vg = new DynamicsCRMSetupViewGroup(getContext(), (CRMTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.MySqlProvider)
					{
						// The database and service types from here through IMAP all cast the
						// provider to DataStoreTableObject before building their setup dialog.
						vg = new MySQLSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.SQLServerProvider)
					{
						vg = new SQLServerSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.SybaseProvider)
					{
						vg = new SybaseSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.OracleProvider)
					{
						vg = new OracleSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.PostgreSQLProvider)
					{
						vg = new PostgreSQLSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.AnalysisServicesProvider)
					{
						vg = new SSASSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.ReportingServicesProvider)
					{
						vg = new SSRSSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.ODataProvider)
					{
						vg = new ODataSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					else if(dataProvider.providerType == DataProviderTableObject.IMAPProvider)
					{
						// IMAP sits with the social dialogs but still takes a
						// DataStoreTableObject, unlike Facebook, which gets only the context.
						vg = new IMAPSetupViewGroup(getContext(), (DataStoreTableObject)dataProvider, false, null);
					}
					
					// Only a matched type gets a callback and a push, so an unknown type leaves
					// the dialog stack unchanged.
					if(vg != null)
					{
						// The callback is set before the push, so it is in place however the setup
						// dialog later leaves the stack.
						vg.setOnPopped(new OnPopped()
						{
							@Override
							public void onPopped()
							{
								// Rebuilds on every pop, whether or not anything was saved, so the
								// list always reflects the database after the setup dialog closes.
								refreshDataView();
							}
						});
						DialogManager.push(vg);
					}
				}
			};
			
			// The row shows the provider's stored name.
			SettingsDialogOptionViewGroup vg = createSettingsDialogOptionViewGroup(dataProvider.name, clickListener);
			
			_listOfViewGroups.add(vg);
			
		}
	}
	
	/**
	 * Removes the tracked rows and clears the list before reading the providers again, so repeated
	 * refreshes never keep duplicate rows or remove a view twice.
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
