package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Represents a composite data source item
/// </summary>
public class CompositeDataSourceItem
    extends BaseDataSourceItem
{
    /// <summary>
    /// Creates a deep copy of the current composite data source item
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // There are no fields of its own; the base clone covers everything, and its result keeps
        // this runtime type.
        CompositeDataSourceItem clone = (CompositeDataSourceItem) super.clone(); 
        
        return clone; 
    }
}
