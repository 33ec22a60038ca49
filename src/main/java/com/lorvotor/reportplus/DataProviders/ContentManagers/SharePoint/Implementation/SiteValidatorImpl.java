/*
 * A site row id counts as valid exactly when the data adapter reports a stored site with that id;
 * this class keeps no state of its own.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SiteValidator;

public final class SiteValidatorImpl implements SiteValidator {
    private DataAdapter dataAdapter;

    public SiteValidatorImpl(DataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    @Override
    public boolean isValid(int siteRowId) {
        return dataAdapter.existsSite(siteRowId);
    }
}
