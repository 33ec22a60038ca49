package com.lorvotor.controls;

/** 
 * Pages item for Xmla data source.
 */
public class XmlaPagesItem extends PagesItem
{
    /** 
     * Gets or sets the unique name of the dimension.
     * 
     */
    private String _dimensionUniqueName;
    /**
     * Together with the hierarchy and level names below, this locates the pages field. Each is set
     * separately, and nothing here checks that they belong together.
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
     * Gets or sets the unique name of the hierarchy.
     * 
     */
    private String _hierarchyUniqueName;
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
     * Gets or sets the unique name of the level.
     * 
     */
    private String _levelUniqueName;
    public String setLevelUniqueName(String value)
    {
        _levelUniqueName = value;
        return value;
    }
    public String getLevelUniqueName()
    {
        return _levelUniqueName;
    }
    public XmlaPagesItem()
    {
    }
}
