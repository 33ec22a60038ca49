package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Band base class
/// </summary>
public abstract class BandBase
    implements ICloneable
{
    /// <summary>
    /// Gets or sets the type
    /// </summary>
    public DashboardBandType type;

    /// <summary>
    /// Gets or sets the color of the band
    /// </summary>
    public DashboardBandColorType color;

    /// <summary>
    /// Gets or sets the band value
    /// </summary>
    public Double value;

    /// <summary>
    /// Gets or sets shape type
    /// </summary>
    public DashboardShapeType shape;

    // Protected constructor.
    protected BandBase() { }

    /// <summary>
    /// Creates a deep copy of the current band
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Subclasses cast the result of this call to their own type, which works because
        // Object.clone() keeps the runtime class.
        BandBase clone = (BandBase) super.clone(); 
        
        clone.type = this.type;
        clone.color = this.color;
        // value is a boxed Double and may be null; sharing it is harmless because Double is
        // immutable.
        clone.value = this.value;
        clone.shape = this.shape;

        return clone; 
    }
}
