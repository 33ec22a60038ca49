/*
 * Builds the AppFigures data source form with helpers from DatabaseBaseSetupViewGroup: a name
 * editor, an account editor and a verify button. These helpers edit the object that getNewObject
 * returns. createNewObject supplies a DataStoreTableObject tagged with the AppFigures provider
 * type. shouldEnableSaveButton allows saving only when both the name and the account are filled
 * in. verifyConnection hands the edited object to AppFiguresConnection.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.Analytics;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.Analytics.AppFiguresConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

/**
 * Setup dialog for AppFigures: the name and the account whose user name and password sign the
 * API requests. AppFigures has a fixed server, so there is no host name.
 */
public class AppFiguresSetupViewGroup extends DatabaseBaseSetupViewGroup<DataStoreTableObject> {

    /**
     * Rows are appended in the order they appear on screen. enableSaveButton is called only after
     * every editor exists, so the first Save state comes from the values already in place.
     */
    public AppFiguresSetupViewGroup(Context context, DataStoreTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_nameHint);

        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        // A grouping row with no title separates the verify button from the authentication rows.
        createGroupingTextView();
        createAndInsertVerifyConnectionButton();
        enableSaveButton();
    }

    @Override
    protected DataStoreTableObject createNewObject() {
        DataStoreTableObject tableObject = new DataStoreTableObject();
        // The provider type is the only field set on the new data store before the user edits it.
        tableObject.providerType = DataProviderTableObject.AppFiguresProvider;
        return tableObject;
    }

    @Override
    protected boolean shouldEnableSaveButton() {
        DataStoreTableObject newObject = getNewObject();
        // The name and the account must both be non-null and non-empty. For example, the name
        // Sales with no account chosen keeps Save disabled.
        return newObject.name != null && !newObject.name.isEmpty()
                && newObject.account != null && !newObject.account.isEmpty();
    }

    @Override
    protected boolean verifyConnection() {
        // A new AppFiguresConnection tests the object as it is currently edited, so unsaved
        // changes are what get checked.
        return new AppFiguresConnection(getContext()).verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_appFigures;
    }
}
