package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Represents a composite data source e.g. set of joined data sets
/// </summary>
public class CompositeDataSource
    extends BaseDataSource
{
    /// <summary>
    /// Gets or sets the join expression
    /// </summary>
    public String joinExpression;
    
    /// <summary>
    /// Gets or sets the set of data set items
    /// </summary>
    public List<DataSetItem> dataSetItems = new ArrayList<DataSetItem>();

    /// <summary>
    /// Creates a deep copy of the current composite data source
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // id, provider, description and properties are handled by BaseDataSource.clone().
        CompositeDataSource clone = (CompositeDataSource) super.clone(); 
        
        clone.joinExpression = this.joinExpression;
        // Each data set item is cloned through CloneUtils, so the composite gets its own list of
        // items.
        clone.dataSetItems = CloneUtils.deepCloneList(this.dataSetItems);

        return clone; 
    }
}
