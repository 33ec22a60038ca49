package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Represents base class for binding source 
/// </summary>
public abstract class BindingSource
    implements ICloneable
{
    /// <summary>
    /// Protected constructor is called by sub classes only
    /// </summary>
    protected BindingSource()
    {
    }

    /// <summary>
    /// Creates a deep copy of current binding source 
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // There are no fields at this level; subclasses clone their own state on top of this
        // result.
        BindingSource clone = (BindingSource) super.clone(); 
        
        return clone; 
    }
}
