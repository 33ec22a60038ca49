/*
 * Resolves and checks the account behind an SSAS data store before a connection is made: the
 * store's account id is looked up in DashboardsSQLiteHelper.Accounts, and the store's connection
 * mode must be absent or equal the native-mode setting string.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class SSASConnectionUtils {

    public static AccountTableObject getSSASAccountTableObject(DataStoreTableObject ssasObject) {
        AccountTableObject ssasAccount = ssasObject != null && ssasObject.account != null ?
                DashboardsSQLiteHelper.Accounts.get(ssasObject.account) : null;

        // A null store, a null account id or an id with no stored account all end here with
        // SSASAccountNotFoundException.
        if (ssasAccount == null)
            throw new SSASAccountNotFoundException(App.getContext().getString(R.string.ssas_not_found));

        String nativeVal = StyleSettingsHelper.resolveStringFromResourceId(R.string.settings_nativeMode);
        if (ssasObject.connectionMode != null &&
                !ssasObject.connectionMode.equals(nativeVal))
            throw new RuntimeException(App.getContext().getString(R.string.connection_not_supported));

        return ssasAccount;
    }
}
