package com.lorvotor.controls;

import java.io.Serializable;

/**
 * Serialized with a fixed serialVersionUID of 1, so field changes affect compatibility with data
 * that is already stored.
 */
public class AxisMember extends Object implements Serializable
{
    private static final long serialVersionUID = 1L;


    private String _caption;

    /**
     * Like the other setters here, it returns the value it stores.
     */
    public String setCaption(String caption)
    {
        _caption = caption;
        return caption;
    }
    /**  Value shown to the user in UI elements when an axis item is written out.  For example, this could be a formatted version of the actual Value.  */
    public String getCaption()
    {
        return _caption;
    }


    private String _uniqueName;

    public String setUniqueName(String uniqueName)
    {
        _uniqueName = uniqueName;
        return uniqueName;
    }
    /** The path to this tuple within all hierarchies */
    public String getUniqueName()
    {
        return _uniqueName;
    }


    private int _level;

    public int setLevel(int level)
    {
        _level = level;
        return level;
    }
    /**  Depth within a hierarchical axis.  */
    public int getLevel()
    {
        return _level;
    }


    private boolean _visible;

    public boolean setVisible(boolean value)
    {
        _visible = value;
        return value;
    }
    /**  Indicates if the item is like to have visible when written out to the screen.  */
    public boolean getVisible()
    {
        return _visible;
    }


    private String _hierarchy;

    public String setHierarchy(String hierarchy)
    {
        _hierarchy = hierarchy;
        return hierarchy;
    }
    /**  The hierarchy within which this axis item exists.  */
    public String getHierarchy()
    {
        return _hierarchy;
    }


    private int _maxLevel;

    public int setMaxLevel(int maxLevel)
    {
        _maxLevel = maxLevel;
        return maxLevel;
    }
    /**  The maximum depth within that hierarchy.  */
    public int getMaxLevel()
    {
        return _maxLevel;
    }


    private int _childCount;

    public int setChildCount(int childCount)
    {
        _childCount = childCount;
        return childCount;
    }
    /**  The number of children that the items has.  */
    public int getChildCount()
    {
        return _childCount;
    }


    private boolean _drilledDown;

    public boolean setDrilledDown(boolean drilledDown)
    {
        _drilledDown = drilledDown;
        return drilledDown;
    }
    /**  Indicates whether this member has been drilled down.  */
    public boolean getDrilledDown()
    {
        return _drilledDown;
    }


    private boolean _parentSameAsPrev;

    public boolean setParentSameAsPrev(boolean parentSameAsPrev)
    {
        _parentSameAsPrev = parentSameAsPrev;
        return parentSameAsPrev;
    }
    /** True if the member's parent is the same as previous */
    public boolean getParentSameAsPrev()
    {
        return _parentSameAsPrev;
    }

    /**
     * Members start visible. The other fields keep the Java defaults of null, 0 and false.
     */
    public AxisMember()
    {
        this.setVisible(true);
    }
}
