/*
 * Builds the Dynamics CRM connection form: a name editor, the organization URL in the host name
 * editor, an account editor and a verify button. createNewObject supplies the CRMTableObject that
 * these editors fill. verifyConnection tests that object through DynamicCrmConnection.
 * shouldEnableSaveButton is not overridden here, so the Save rule comes from the base class.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM;

import android.content.Context;

import com.lorvotor.reportplus.DataProviders.CRMs.DynamicCrm.DynamicCrmConnection;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.CRMTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;

/**
 * Setup dialog for Dynamics CRM: the name, the organization URL (online or on-premises), the
 * account, and the verify button.
 */
public class DynamicsCRMSetupViewGroup extends DatabaseBaseSetupViewGroup<CRMTableObject> {

    public DynamicsCRMSetupViewGroup(Context context, CRMTableObject objectToUpdate, boolean putInAddMode, ConnectionSetupEditing buttonDelegate) {
        super(context, objectToUpdate, putInAddMode, buttonDelegate);

        createGroupingTextView(R.string.settings_serverSettings);
        createAndInsertNameEditor(R.string.settings_dataSourceName, R.string.settings_crmDataSourceHint);
        // The organization URL is stored in the object's hostName field.
        createAndInsertServerHostNameEditor(R.string.settings_crmURLText, R.string.settings_crmURLHint);

        createGroupingTextView(R.string.settings_authentication);
        createAndInsertAccountsEditor();

        createGroupingTextView();
        createAndInsertVerifyConnectionButton();
        enableSaveButton();
    }

    @Override
    protected CRMTableObject createNewObject() {
        return CRMTableObject.createDynamicsCRMTableObject();
    }

    @Override
    protected boolean verifyConnection() {
        // The object is tested as currently edited, before any save.
        return new DynamicCrmConnection().verifyConnection(getNewObject());
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_dynamics_crm;
    }
}
