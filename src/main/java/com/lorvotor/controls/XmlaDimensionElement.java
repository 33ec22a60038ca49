package com.lorvotor.controls;

/** 
 * Base class for certain elements of dimension Xmla.
 */
public class XmlaDimensionElement
{
    /** 
     * Gets or sets the unique name of the dimension / dimension hierarchy.
     * 
     */
    private String _uniqueName;
    public String setUniqueName(String value)
    {
        _uniqueName = value;
        return value;
    }
    public String getUniqueName()
    {
        return _uniqueName;
    }
    /** 
     * Gets or sets the caption of the dimension / dimension hierarchy.
     * 
     */
    private String _caption;
    public String setCaption(String value)
    {
        _caption = value;
        return value;
    }
    public String getCaption()
    {
        return _caption;
    }
    /** 
     * Gets or sets the unique name of the parent dimension.
     * 
     */
    private String _dimensionUniqueName;
    /**
     * Not read by XmlaHelper for an XmlaDimension, which uses its own unique name instead; for
     * every other element this is the parent dimension's name.
     */
    public String setDimensionUniqueName(String value)
    {
        _dimensionUniqueName = value;
        return value;
    }
    public String getDimensionUniqueName()
    {
        return _dimensionUniqueName;
    }
    /** 
     * Gets or sets the type of the dimension.
     * 
     */
    private XmlaDimensionType _dimensionType;
    public XmlaDimensionType setDimensionType(XmlaDimensionType value)
    {
        _dimensionType = value;
        return value;
    }
    public XmlaDimensionType getDimensionType()
    {
        return _dimensionType;
    }
    /** 
     * Gets or sets the values of the elements that can be drilled down.
     * 
     */
    private IEnumerable__1<String> _drillDownElements;
    /**
     * Null on the base class; only XmlaHierarchy starts this and the expanded items as empty
     * lists.
     */
    public IEnumerable__1<String> setDrillDownElements(IEnumerable__1<String> value)
    {
        _drillDownElements = value;
        return value;
    }
    public IEnumerable__1<String> getDrillDownElements()
    {
        return _drillDownElements;
    }
    /** 
     * Gets or sets the filter of the pivot data.
     * 
     */
    private XmlaFilter _filter;
    public XmlaFilter setFilter(XmlaFilter value)
    {
        _filter = value;
        return value;
    }
    public XmlaFilter getFilter()
    {
        return _filter;
    }
    /** 
     * Gets or sets the number of Levels of the dimension that can be expanded.
     * 
     */
    private int _fullyExpandedLevels;
    /**
     * 0 until set.
     */
    public int setFullyExpandedLevels(int value)
    {
        _fullyExpandedLevels = value;
        return value;
    }
    public int getFullyExpandedLevels()
    {
        return _fullyExpandedLevels;
    }
    /** 
     * Gets or sets the values of the elements that can be expanded.
     * 
     */
    private IEnumerable__1<String> _expandedItems;
    public IEnumerable__1<String> setExpandedItems(IEnumerable__1<String> value)
    {
        _expandedItems = value;
        return value;
    }
    public IEnumerable__1<String> getExpandedItems()
    {
        return _expandedItems;
    }
    /**
     * Leaves every reference field null and FullyExpandedLevels at 0. Of the subclasses here, only
     * XmlaHierarchy starts the two string collections as empty lists.
     */
    public XmlaDimensionElement()
    {
    }
}
