/*
 * One dimension offered for selection, with its source item, filters, date rule, multidimensional
 * context, parameter values and several selection and dynamic-behavior flags.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterCatalogDimension extends DashboardBase {

    public boolean isDateDimension;
    public String dimensionName;
    public FilterDateRule filterDateRule;
    public MasterCatalogSelectedMDContext masterCatalogSelectedMDContext;
    /**
     * Both this and dataSourceItemSp can hold a DataSourceItemSp instance, since DataSourceItemSp
     * extends DataSourceItem.
     */
    public DataSourceItem dataSourceItem;
    public String masterCatalogDynamicMeasure;
    public boolean masterCatalogAllowMultiSelection;
    public boolean masterCatalogAllowsEmptySelection;
    public ArrayList<FilterSpec> masterCatalogFilters;
    public String masterCatalogTitle;
    /**
     * Raw HashMap, so values come back as Object and need casts.
     */
    public HashMap parametersValues;
    public EntitiesQuery entitiesQuery;
    /**
     * List of raw HashMaps; each entry's contents are untyped.
     */
    public ArrayList<HashMap> analysisDimensionsArray;
    public boolean masterCatalogIsDynamic;
    public DataSourceItemSp dataSourceItemSp;
    public String masterCatalogSelectedField;
}
