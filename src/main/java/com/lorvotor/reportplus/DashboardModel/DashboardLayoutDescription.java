package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Dashboard layout description
/// </summary>
public class DashboardLayoutDescription
    implements ICloneable
{
    /// <summary>
    /// The name of the theme 
    /// </summary>
    public String themeName;

    /// <summary>
    /// The application name which is used to create the dashboard model
    /// </summary>
    public String createdWith;

    /// <summary>
    /// The format version of the current saved dashboard model
    /// </summary>
    public int formatVersion;
    
    /// <summary>
    /// Gets the items
    /// </summary>
    public List<DashboardItemLayoutDescription> items = new ArrayList<DashboardItemLayoutDescription>();

    /// <summary>
    /// Creates a deep copy of current layout description 
    /// </summary>
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // formatVersion is a primitive and the two names are immutable strings, so only the item
        // list needs its own copy.
        DashboardLayoutDescription clone = (DashboardLayoutDescription) super.clone(); 
        
        clone.themeName = this.themeName;
        clone.createdWith = this.createdWith;
        clone.formatVersion = this.formatVersion;
        // Each item is cloned, but cloned items still share any sample data their originals had
        // already generated.
        clone.items = CloneUtils.deepCloneList(this.items);

        return clone; 
    }
}
