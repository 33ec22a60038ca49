package com.lorvotor.controls;

/** 
 * Member returned from Xmla provider.
 */
public class XmlaMember
{
    /** 
     * Gets or sets the catalog name of the current Member object.
     * 
     */
    private String _catalogName;
    public String setCatalogName(String value)
    {
        _catalogName = value;
        return value;
    }
    public String getCatalogName()
    {
        return _catalogName;
    }
    /** 
     * Gets or sets the schema name of the current Member object.
     * 
     */
    private String _schemaName;
    public String setSchemaName(String value)
    {
        _schemaName = value;
        return value;
    }
    public String getSchemaName()
    {
        return _schemaName;
    }
    /** 
     * Gets or sets the name of the cube of the current Member object.
     * 
     */
    private String _cubeName;
    public String setCubeName(String value)
    {
        _cubeName = value;
        return value;
    }
    public String getCubeName()
    {
        return _cubeName;
    }
    /** 
     * Gets or sets the unique name of the dimension of the current Member object.
     * 
     */
    private String _dimensionUniqueName;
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
     * Gets or sets the unique name of the hierarchy of the current Member object.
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
     * Gets or sets the unique name of the current level.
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
    /** 
     * Gets or sets the number of the current level of the Member object.
     * 
     */
    private int _levelNumber;
    /**
     * 0 until set.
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
     * Gets or sets the name of the member.
     * 
     */
    private String _memberName;
    public String setMemberName(String value)
    {
        _memberName = value;
        return value;
    }
    public String getMemberName()
    {
        return _memberName;
    }
    /** 
     * Gets or sets the unique name of the current Member object.
     * 
     */
    private String _memberUniqueName;
    public String setMemberUniqueName(String value)
    {
        _memberUniqueName = value;
        return value;
    }
    public String getMemberUniqueName()
    {
        return _memberUniqueName;
    }
    /** 
     * Gets or sets the type of the current Member.
     * 
     */
    private int _memberType;
    /**
     * Raw MEMBER_TYPE number. XmlaConstants.MemberTypeAll (2) marks the all member. Codes are not
     * mapped to an enum, so any other value passes through unchanged.
     */
    public int setMemberType(int value)
    {
        _memberType = value;
        return value;
    }
    public int getMemberType()
    {
        return _memberType;
    }
    /** 
     * Gets or sets the caption of the current Member object.
     * 
     */
    private String _memberCaption;
    public String setMemberCaption(String value)
    {
        _memberCaption = value;
        return value;
    }
    public String getMemberCaption()
    {
        return _memberCaption;
    }
    /** 
     * Gets or sets the children cardinality of the current Member object.
     * 
     */
    private int _childrenCardinality;
    /**
     * Reads 0 both when unset and when the member reports no children.
     */
    public int setChildrenCardinality(int value)
    {
        _childrenCardinality = value;
        return value;
    }
    public int getChildrenCardinality()
    {
        return _childrenCardinality;
    }
    /** 
     * Gets or sets the description of the current Member object.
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
     * Every string field starts null and every int starts at 0 until set.
     */
    public XmlaMember()
    {
    }
}
