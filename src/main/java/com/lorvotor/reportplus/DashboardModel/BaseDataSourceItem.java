package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// Base model for all data sources items
/// </summary>
public abstract class BaseDataSourceItem
    implements ICloneable
{
    /// <summary>
    /// Gets or sets identifier of the item
    /// </summary>
    public String id;

    /// <summary>
    /// Gets or sets the data source identifier which this item belongs to
    /// </summary>
    public String dataSourceId;
    
    /// <summary>
    /// Gets or sets the data source item parameters
    /// </summary>
    public Map<String, Object> parameters = new HashMap<String,Object>();
    
    /// <summary>
    /// Gets or sets the data source item properties
    /// </summary>
    public Map<String, Object> properties = new HashMap<String,Object>();
    
    /// <summary>
    /// Gets or sets the title of the data source item
    /// </summary>
    public String title;
  
    /// <summary>
    /// Gets or sets the description of the data source item
    /// </summary>
    public String description;

    /// <summary>
    /// Gets or sets the flag indicating if the data source item supports tabular data
    /// </summary>
    public boolean hasTabularData;
    
    /// <summary>
    /// Gets or sets the flag indicating if the data source item has asset
    /// </summary>
    public boolean hasAsset;
        
    /// <summary>
    /// Gets or sets the resource item of the data source item
    /// </summary>
    public BaseDataSourceItem resourceItem;

    /// <summary>
    /// Protected constructor is called by sub classes only
    /// </summary>
    protected BaseDataSourceItem()
    {
    }

    /// <summary>
    /// Creates a deep copy of the current data source item
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Subclasses such as CompositeDataSourceItem rely on this returning their own runtime
        // type, which Object.clone() preserves.
        BaseDataSourceItem clone = (BaseDataSourceItem) super.clone(); 
        
        clone.id = this.id;
        clone.title = this.title;
        clone.description = this.description;
        clone.dataSourceId = this.dataSourceId;
        clone.hasTabularData = this.hasTabularData;
        clone.hasAsset = this.hasAsset;
        // Both maps go through deepCloneMap so that edits to the clone's properties or parameters
        // use their own map objects.
        clone.properties = CloneUtils.deepCloneMap(this.properties);
        clone.parameters = CloneUtils.deepCloneMap(this.parameters);
        // resourceItem is cloned as well, so the clone and the original do not share the same item
        // object.
        clone.resourceItem = this.resourceItem != null ? (BaseDataSourceItem) this.resourceItem.clone() : null;

        return clone; 
    }
}
