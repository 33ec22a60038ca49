/*
 * Shows one option for each data-store type that ConfigurationManager allows, each wired to a
 * click listener that carries that option's string resource id. On click, the listener maps the id
 * back to the matching setup view group and pushes it onto DialogManager in add mode, with no
 * existing object and no delegate. The options appear in the order the checks are written. The
 * string id serves both as the visible label and as the key for the dialog to open, so adding a
 * type needs a new option here and a new branch in onClick.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataStore;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

public class DatastoresListViewGroup extends DialogContentViewGroupBase {

    public DatastoresListViewGroup(Context context) {
        super(context);
        // Each type is gated on its own flag, so any subset of the seven options, including none,
        // can appear.
        if (ConfigurationManager.AllowSSAS()) {
            createSettingsDialogOptionViewGroup(R.string.settings_ssas, new DatastoresClickListener(R.string.settings_ssas));
        }
        if (ConfigurationManager.AllowMySQL()) {
            createSettingsDialogOptionViewGroup(R.string.settings_mysql, new DatastoresClickListener(R.string.settings_mysql));
        }
        if (ConfigurationManager.AllowOracle()) {
            createSettingsDialogOptionViewGroup(R.string.settings_oracle, new DatastoresClickListener(R.string.settings_oracle));
        }
        if (ConfigurationManager.AllowPostGres()) {
            createSettingsDialogOptionViewGroup(R.string.settings_postgre, new DatastoresClickListener(R.string.settings_postgre));
        }
        if (ConfigurationManager.AllowSSRS()) {
            createSettingsDialogOptionViewGroup(R.string.settings_ssrs, new DatastoresClickListener(R.string.settings_ssrs));
        }
        if (ConfigurationManager.AllowSQLServer()) {
            createSettingsDialogOptionViewGroup(R.string.settings_sqlServer, new DatastoresClickListener(R.string.settings_sqlServer));
        }
        if (ConfigurationManager.AllowSybase()) {
            createSettingsDialogOptionViewGroup(R.string.settings_sybase, new DatastoresClickListener(R.string.settings_sybase));
        }
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_datastores;
    }

    /**
     * The listener is an inner class because onClick needs the outer group's getContext() to build
     * the next dialog.
     */
    public class DatastoresClickListener implements View.OnClickListener {


        private int _titleID;
        public DatastoresClickListener(int titleID)
        {
            _titleID = titleID;
        }

        @Override
        public void onClick(View v) {
            // Every branch passes null for the object to update, true for add mode, and null for
            // the delegate. An id that matches no branch makes the click do nothing.
            if (_titleID == R.string.settings_ssas) {
                DialogManager.push(new SSASSetupViewGroup(getContext(), null, true, null));
            }else if (_titleID == R.string.settings_mysql) {
                DialogManager.push(new MySQLSetupViewGroup(getContext(), null, true, null));
            } else if (_titleID == R.string.settings_oracle) {
                DialogManager.push(new OracleSetupViewGroup(getContext(), null, true, null));
            } else if (_titleID == R.string.settings_postgre) {
                DialogManager.push(new PostgreSQLSetupViewGroup(getContext(), null, true, null));
            } else if (_titleID == R.string.settings_ssrs) {
                DialogManager.push(new SSRSSetupViewGroup(getContext(), null, true, null));
            } else if (_titleID == R.string.settings_sqlServer) {
                DialogManager.push(new SQLServerSetupViewGroup(getContext(), null, true, null));
            } else if (_titleID == R.string.settings_sybase) {
                DialogManager.push(new SybaseSetupViewGroup(getContext(), null, true, null));
            }
        }
    }
}
