/*
 * Builds the CRM type menu, with one row for each of Salesforce, Dynamics CRM and UserVoice that
 * ConfigurationManager allows. Each row gets a CRMClickListener keyed by its title id. A click
 * pushes that type's setup dialog onto DialogManager with a null object to update, add mode on and
 * a null button delegate.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.CRM;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

/**
 * Lists the CRM types that ConfigurationManager allows. A row opens that type's setup dialog in
 * add mode.
 */
public class CRMListViewGroup extends DialogContentViewGroupBase {

    public CRMListViewGroup(Context context) {
        super(context);
        // Rows appear in this fixed order, and a type that is not allowed gets no row at all.
        if (ConfigurationManager.AllowSalesForce()) {
            createSettingsDialogOptionViewGroup(R.string.settings_salesforce, new CRMClickListener(R.string.settings_salesforce));
        }
        if (ConfigurationManager.AllowDynamicsCRM()) {
            createSettingsDialogOptionViewGroup(R.string.settings_dynamics_crm, new CRMClickListener(R.string.settings_dynamics_crm));
        }
        if (ConfigurationManager.AllowUserVoice()) {
            createSettingsDialogOptionViewGroup(R.string.settings_userVoice, new CRMClickListener(R.string.settings_userVoice));
        }
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_crmList;
    }

    /**
     * The title resource id is both the row label and the key that onClick dispatches on.
     */
    public class CRMClickListener implements View.OnClickListener {

        /**
         * onClick compares this id against the three CRM title ids; any other id makes a click do
         * nothing.
         */
        private int _titleID;
        public CRMClickListener(int titleID)
        {
            _titleID = titleID;
        }

        @Override
        public void onClick(View v) {
            if (_titleID == R.string.settings_salesforce) {
                // All three branches pass the same arguments: null object, add mode true, null
                // delegate.
                DialogManager.push(new SalesForceSetupViewGroup(getContext(), null, true, null));
            } else if (_titleID == R.string.settings_dynamics_crm) {
                DialogManager.push(new DynamicsCRMSetupViewGroup(getContext(), null, true, null));
            } else if (_titleID == R.string.settings_userVoice) {
                DialogManager.push(new UserVoiceSetupViewGroup(getContext(), null, true, null));
            }
        }
    }
}
