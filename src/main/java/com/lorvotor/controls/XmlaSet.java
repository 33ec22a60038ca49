package com.lorvotor.controls;

/** 
 * Set returned from Xmla provider.
 */
public class XmlaSet extends XmlaDimensionElement
{
    /** 
     * Gets or sets the unique name of the hierarchy containing the set.
     * 
     */
    private String _hierarchyUniqueName;
    /**
     * XmlaHelper returns this as the hierarchy unique name for a set field.
     */
    public String setHierarchyUniqueName(String value)
    {
        _hierarchyUniqueName = value;
        return value;
    }
    public String getHierarchyUniqueName()
    {
        return _hierarchyUniqueName;
    }
    /** 
     * Gets or sets the display folder for the set.
     * 
     */
    private String _displayFolder;
    /**
     * Null until set.
     */
    public String setDisplayFolder(String value)
    {
        _displayFolder = value;
        return value;
    }
    public String getDisplayFolder()
    {
        return _displayFolder;
    }
    public XmlaSet()
    {
    }
}
