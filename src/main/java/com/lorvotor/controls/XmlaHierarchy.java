package com.lorvotor.controls;

/** 
 * Hierarchy returned from Xmla provider.
 */
public class XmlaHierarchy extends XmlaDimensionElement
{
    /** 
     * Name of the date hierarchy.
     */
    public static final String DateHierarchyName = "DateHierarchy";
    /** 
     * Name of the year level of the date hierarchy.
     */
    public static final String YearLevelName = "YearLevel";
    /** 
     * Name of the month level of the date hierarchy.
     */
    public static final String MonthLevelName = "MonthLevel";
    /** 
     * Name of the day level of the date hierarchy.
     */
    public static final String DayLevelName = "DayLevel";
    /** 
     * Name of the hour level of the date hierarchy.
     */
    public static final String HourLevelName = "HourLevel";
    /** 
     * Gets or sets the description of the hierarchy.
     * 
     */
    private String _description;
    public String setDescription(String value)
    {
        _description = value;
        return value;
    }
    public String getDescription()
    {
        return _description;
    }
    /** 
     * Gets or sets the cardinality of the hierarchy.
     * 
     */
    private int _cardinality;
    /**
     * 0 until set.
     */
    public int setCardinality(int value)
    {
        _cardinality = value;
        return value;
    }
    public int getCardinality()
    {
        return _cardinality;
    }
    /** 
     * Gets or sets the display folder for the hierarchy.
     * 
     */
    private String _displayFolder;
    public String setDisplayFolder(String value)
    {
        _displayFolder = value;
        return value;
    }
    public String getDisplayFolder()
    {
        return _displayFolder;
    }
    /** 
     * Gets or sets whether the hierarchy should be visible.
     * 
     */
    private boolean _visible;
    /**
     * Defaults to false, so a new hierarchy reports itself not visible until this is set.
     */
    public boolean setVisible(boolean value)
    {
        _visible = value;
        return value;
    }
    public boolean getVisible()
    {
        return _visible;
    }
    /** 
     * Gets or sets the all member of the hierarchy.
     * 
     */
    private String _allMember;
    public String setAllMember(String value)
    {
        _allMember = value;
        return value;
    }
    public String getAllMember()
    {
        return _allMember;
    }
    /** 
     * Gets or sets the default member of the hierarchy.
     * 
     */
    private String _defaultMember;
    public String setDefaultMember(String value)
    {
        _defaultMember = value;
        return value;
    }
    public String getDefaultMember()
    {
        return _defaultMember;
    }
    /** 
     * Gets or sets the levels of the hierarchy.
     * 
     */
    private List__1<XmlaHierarchyLevel> _levels;
    /**
     * Null until set; the constructor creates no level list.
     */
    public List__1<XmlaHierarchyLevel> setLevels(List__1<XmlaHierarchyLevel> value)
    {
        _levels = value;
        return value;
    }
    public List__1<XmlaHierarchyLevel> getLevels()
    {
        return _levels;
    }
    /**
     * Starts ExpandedItems and DrillDownElements as two separate empty lists so readers can
     * enumerate them without a null check. The base constructor leaves both null.
     */
    public XmlaHierarchy()
    {
        this.setExpandedItems(new List__1<String>(new TypeInfo(String.class)));
        this.setDrillDownElements(new List__1<String>(new TypeInfo(String.class)));
    }
}
