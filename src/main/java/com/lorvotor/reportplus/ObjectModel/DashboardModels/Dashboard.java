/*
 * Holds a whole saved dashboard: format version, data sources, master catalog filter settings,
 * padding, background, layout, export settings, grid size and DashboardItem list. It also inherits
 * an id, modification date, shared flag and dirty flag from DashboardObjectBase.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import com.lorvotor.reportplus.ObjectModel.DashboardObjectBase;

import java.util.ArrayList;
import java.util.HashMap;

public class Dashboard  extends DashboardObjectBase{
    /**
     * Starts at -1, while every other field starts at Java's default.
     */
    public int dashboardFormatVersion = -1;
    public String dashboardPasswordHash;
    public DataSourceItem dataSourceItem;
    public ArrayList<Datasource> dashboardDataSources;
    public DataSourceItemSp dataSourceItemSp;
    public DashboardContentmodel dashboardContentmodel;
    public PaddingSettings paddingSettings;
    public BackgroundSettings backgroundSettings;
    public ArrayList<MasterCatalogDimension> masterCatalogDimensions;
    public ArrayList<FilterSpec> masterCatalogFilters;
    public boolean masterCatalogAllowMultiSelection;
    public String masterCatalogSelectedField;
    public MasterCatalogSelectedMDContext masterCatalogSelectedMDContext;
    /**
     * loadFromDashboard copies rows and columns as the layout grid size.
     */
    public int rows;
    public int columns;
    public Number autoRefreshInterval;
    public LayoutConfig layoutConfig;
    public ExportSettings exportSettings;
    /**
     * loadFromDashboard iterates this list directly, so it must be non-null there.
     */
    public ArrayList<DashboardItem> items;
    public ArrayList<HashMap> analysisDimensionsArray;
    public String appVersion;
    public String description;
    public String themeName;
    public String title;
}
