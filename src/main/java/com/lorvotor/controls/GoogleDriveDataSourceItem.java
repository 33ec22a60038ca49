/*
 * Represents a Drive item that also acts as a resource item. It holds a file path and parameters,
 * builds a signature from provider type, item id and parameters, and normalizes parameter values
 * as they are updated.
 */
package com.lorvotor.controls;

public class GoogleDriveDataSourceItem extends DataSourceItem implements IResourceItem {
    public GoogleDriveDataSourceItem () {
    }
    public String getProviderType() {
        return "GOOGLEDRIVEPROVIDER";
    }
    private String _filePath;
    public String setFilePath(String value) {
        return this._filePath = value;
    }
    public String getFilePath() {
        return this._filePath;
    }
    /**
     * Each parameter becomes key_value, and all are joined with underscores. For example, item f1
     * with {ids: gd:9} gives GOOGLEDRIVEPROVIDER_f1_ids_gd:9.
     */
    public String getSignature() {
        return StringHelper.format("{0}_{1}_{2}", getProviderType(), getItemId(), StringHelper.join("_", EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), getParameters(), new Func__2<KeyValuePair__2<String, String>, String>() {
            public String invoke(KeyValuePair__2<String, String> e) {
                return StringHelper.format("{0}_{1}", e.getKey(), e.getValue());
            }
        })));
    }
    //do nothing.
    public void updateUrl(String url) {
    }
    /**
     * Names not already present are ignored. Values for names ending in -date are cut to their
     * first 10 characters, and ids gets a gd: prefix when it is missing.
     */
    public void updateParameter(String name, String value) {
        if (getParameters().containsKey(name)) {
            if (name.endsWith("-date")) {
                getParameters().setItem(name, StringHelper.substring(value, 0, 10));
            }
            else if (StringHelper.areEqual(name, "ids") && !value.startsWith("gd:")) {
                getParameters().setItem(name, StringHelper.add("gd:", value));
            }
            else {
                getParameters().setItem(name, value);
            }
        }
    }
    /**
     * The resource id is the item id, and the data source id is the owning data source's unique
     * id.
     */
    public String getId() {
        return this.getItemId();
    }
    public String getDataSourceId() {
        return this.getDataSource().getUniqueId();
    }
}
