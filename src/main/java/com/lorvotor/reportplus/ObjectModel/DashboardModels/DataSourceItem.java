/*
 * Describes one entry a data source can list, as public fields with no behavior: identity and
 * location strings, capability flags and an attribute map.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.HashMap;

public class DataSourceItem extends DashboardBase {


    public boolean hasParameters;
    /**
     * Raw HashMap, so keys and values come back as Object and need casts.
     */
    public HashMap dataSourceAttributes;
    public String description;
    public boolean isFolder;
    public String serverPath;
    public boolean hasImage;
    public String dataSourceProvider;
    public boolean hasReport;
    public String itemID;
    public boolean hasMultiDimensionalData;
    public String assetContentType;
    public String dataSourceId;
    public String iconImageName;
    public String categoryName;
    public boolean hasAsset;
    public DataSourceItemSp dataSourceItemSp;
    public boolean hasTabularData;
    public boolean hasRequiredParameters;
    public String title;
    /**
     * Self-typed field, so an item can refer to another item; code following this chain has to
     * stop on null.
     */
    public DataSourceItem dataSourceItem;
}
