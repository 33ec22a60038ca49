/*
 * Picture settings: content mode, the picture URL column, and zoom.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class AssetConfig extends DashboardBase {
    public DataModelEnums.AssetContentModeEnum assetContentModeEnum;
    public String pictureURLColumn;
    public boolean zoomEnabled;
}
