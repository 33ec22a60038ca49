package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// Base model for all data sources
/// </summary>
public abstract class BaseDataSource
    implements ICloneable
{
    /// <summary>
    /// Gets or sets the identifier of the data source
    /// </summary>
    public String id;

    /// <summary>
    /// Gets or sets the data source provider
    /// </summary>
    public String provider;
    
    /// <summary>
    /// Gets the data source properties
    /// </summary>
    public Map<String, Object> properties = new HashMap<String, Object>();
  
    /// <summary>
    /// Gets the data source description
    /// </summary>
    public String description;

    /// <summary>
    /// Protected constructor is called by sub classes only
    /// </summary>
    protected BaseDataSource()
    {
    }

    /// <summary>
    /// Creates a deep copy of the current base data source 
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The clone keeps the same id as the original; a caller that needs a distinct data source
        // must assign a new one.
        BaseDataSource clone = (BaseDataSource) super.clone(); 
        
        clone.id = this.id;
        clone.provider = this.provider;
        clone.description = this.description;
        // properties is the only mutable member, so it goes through deepCloneMap instead of
        // keeping the reference Object.clone() copied.
        clone.properties = CloneUtils.deepCloneMap(this.properties);

        return clone; 
    }
}
