package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a dashboard model 
 *
 */
public class Dashboard
        implements ICloneable {
    /**
     * Gets the name of the theme 
     */
    public String themeName;

    /**
     * Gets or sets the title of the dashboard 
     */
    public String title;

    /**
     * Gets or sets the description of the dashboard 
     */
    public String description;

    /**
     * Gets or sets the identifier of the dashboard 
     */
    public String id;

    /**
     * Gets or sets the value indicating if the dashboard is dirty or not 
     */
    public boolean isDirty;

    /**
     * Gets or sets the value indicating if the dashboard is shared or not 
     */
    public boolean shared;

    /**
     * Gets or sets the value of the application used to create the dashboard model 
     */
    public String createdWith;

    /**
     * Gets or sets the version of the application saved dashboard model 
     */
    public String savedWith;

    /**
     * Gets or sets the format version of the dashboard model 
     */
    public int formatVersion;

    /**
     * Gets or sets auto refresh interval 
     */
    public Integer autoRefreshInterval;

    /**
     * Gets or sets the password hash of the dashboard 
     */
    public String passwordHash;

    /**
     * Gets or sets the JSON serialized tags of the dashboard 
     */
    public String tags;

    /**
     * Gets the collection of the widgets 
     */
    public List<Widget> widgets = new ArrayList<Widget>();

    /**
     * Gets the collection of the data sources 
     */
    public List<BaseDataSource> dataSources = new ArrayList<BaseDataSource>();

    /**
     * Gets the collection of the global filters 
     */
    public List<GlobalFilter> globalFilters = new ArrayList<GlobalFilter>();

    /**
     * Gets the collection of the global variables 
     */
    public List<GlobalVariable> globalVariables = new ArrayList<GlobalVariable>();

    /**
     * Creates a deep copy of the current dashboard model 
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone() already copied every field. id, isDirty and shared are not reassigned
        // below, so they keep the original's values.
        Dashboard clone = (Dashboard) super.clone();

        clone.title = this.title;
        clone.description = this.description;
        clone.themeName = this.themeName;
        clone.createdWith = this.createdWith;
        clone.savedWith = this.savedWith;
        clone.formatVersion = this.formatVersion;
        clone.autoRefreshInterval = this.autoRefreshInterval;
        // passwordHash and tags are immutable strings, so sharing them with the original is
        // harmless.
        clone.passwordHash = this.passwordHash;
        clone.tags = this.tags;
        // The four collections are rebuilt through CloneUtils. Widgets, data sources, filters and
        // variables each run their own clone, so the copy does not share these lists.
        clone.widgets = CloneUtils.deepCloneList(this.widgets);
        clone.dataSources = CloneUtils.deepCloneList(this.dataSources);
        clone.globalFilters = CloneUtils.deepCloneList(this.globalFilters);
        clone.globalVariables = CloneUtils.deepCloneList(this.globalVariables);

        return clone;
    }
}
