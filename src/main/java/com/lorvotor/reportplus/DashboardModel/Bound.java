package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Represents the bound value for conditional formatting 
/// </summary>
public class Bound
    implements ICloneable
{
    /// <summary>
    /// Gets or sets the type of the bound value 
    /// </summary>
    public DashboardBoundValueType valueType;

    /// <summary>
    /// Gets or sets the number value 
    /// </summary>
    public Double value;

    /// <summary>
    /// Creates a deep copy of current bound 
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // valueType is an enum and value an immutable boxed Double, so the field copy is already
        // independent.
        Bound clone = (Bound) super.clone(); 
        
        clone.valueType = this.valueType;
        clone.value = this.value;

        return clone; 
    }
}
