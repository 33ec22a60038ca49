package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Represents range for conditional formatting
/// </summary>
public class ConditionalFormattingSpec
    implements ICloneable
{
    /// <summary>
    /// Gets or sets the minimum value of the range
    /// </summary>
    public Bound minimum;

    /// <summary>
    /// Gets or sets the maximum value of the range
    /// </summary>
    public Bound maximum;

    /// <summary>
    /// Gets or sets the band definitions
    /// </summary>
    public List<ConditionalFormattingBand> bands = new ArrayList<ConditionalFormattingBand>();

    /// <summary>
    /// Creates a deep copy of current format model
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // minimum and maximum are cloned, so the clone shares no Bound objects
        // with the original.
        ConditionalFormattingSpec clone = (ConditionalFormattingSpec) super.clone(); 
        
        clone.minimum = this.minimum != null ? (Bound) this.minimum.clone() : null;
        clone.maximum = this.maximum != null ? (Bound) this.maximum.clone() : null;
        // Only the band list is rebuilt, and each band is cloned through CloneUtils.
        clone.bands = CloneUtils.deepCloneList(this.bands);

        return clone; 
    }
}
