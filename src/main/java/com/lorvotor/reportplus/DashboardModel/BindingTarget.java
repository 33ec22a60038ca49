package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Represents base class for binding target 
/// </summary>
public abstract class BindingTarget
    implements ICloneable
{
    /// <summary>
    /// Protected constructor is called by sub classes only
    /// </summary>
    protected BindingTarget()
    {
    }

    /// <summary>
    /// Creates a deep copy of current binding target 
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // There are no fields at this level; subclasses clone their own state on top of this
        // result.
        BindingTarget clone = (BindingTarget) super.clone(); 
        
        return clone; 
    }
}
