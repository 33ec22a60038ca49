package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Represents a binding from a global filter to a data column 
/// </summary>
public class Binding
    implements ICloneable
{
    /// <summary>
    /// Gets or sets a source 
    /// </summary>
    public BindingSource source;

    /// <summary>
    /// Gets or sets an operator 
    /// </summary>
    public DashboardGlobalFilterBindingOperatorType operator;

    /// <summary>
    /// Gets or sets a target 
    /// </summary>
    public BindingTarget target;

    /// <summary>
    /// Creates a deep copy of current binding 
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // source and target are abstract BindingSource and BindingTarget objects; here they are
        // cloned, so the clone does not share them with the original.
        Binding clone = (Binding) super.clone(); 
        
        clone.source = this.source == null ? null : (BindingSource) this.source.clone();
        // operator is an enum, so sharing it is harmless.
        clone.operator = this.operator;
        clone.target = this.target == null ? null : (BindingTarget) this.target.clone();

        return clone; 
    }
}
