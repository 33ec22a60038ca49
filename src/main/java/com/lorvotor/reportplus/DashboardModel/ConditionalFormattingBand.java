package com.lorvotor.reportplus.DashboardModel;

/// <summary>
/// Represents an conditional formatting band definition
/// </summary>
public class ConditionalFormattingBand
    extends BandBase
{
    /// <summary>
    /// Creates a deep copy of the current conditional formatting band
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // There are no fields of its own; BandBase.clone() copies type, color, value and shape.
        ConditionalFormattingBand clone = (ConditionalFormattingBand) super.clone(); 
        
        return clone; 
    }
}
