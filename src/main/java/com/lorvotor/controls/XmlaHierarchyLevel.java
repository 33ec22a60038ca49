package com.lorvotor.controls;

/** 
 * Level of hierarchy returned from Xmla provider.
 */
public class XmlaHierarchyLevel extends XmlaDimensionElement
{
    /** 
     * Gets or sets the unique name of the hierarchy that contains the current level.
     * 
     */
    private String _hierarchyUniqueName;
    /**
     * XmlaHelper returns this as the hierarchy unique name for a level field.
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
     * Gets or sets the number of the level in the current hierarchy.
     * 
     */
    private int _levelNumber;
    /**
     * Position of the level within its hierarchy; 0 until set.
     */
    public int setLevelNumber(int value)
    {
        _levelNumber = value;
        return value;
    }
    public int getLevelNumber()
    {
        return _levelNumber;
    }
    /** 
     * Gets or sets the cardinality of the level.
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
    public XmlaHierarchyLevel()
    {
    }
}
