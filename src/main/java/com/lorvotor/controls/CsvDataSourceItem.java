/*
 * Identifies a CSV resource for CsvDataProvider by its provider type, takes its signature from the
 * wrapped resource item, and ignores base URL updates.
 */
package com.lorvotor.controls;

public class CsvDataSourceItem extends DependantDataSourceItem {

    private String _localFilePath;

    public String setLocalFilePath(String value) {
        this._localFilePath = value;
        return value;
    }

    public String getLocalFilePath() {
        return this._localFilePath;
    }

    @Override
    public String getProviderType() {
        return "CSVLOCALFILEPROVIDER";
    }

    @Override
    public String getSignature() {
        // The resource item must be a DataSourceItem, or this cast throws.
        return ((DataSourceItem) this.getResourceItem()).getSignature();
    }

    @Override
    public void updateUrl(String baseUrl) {
    }
}
