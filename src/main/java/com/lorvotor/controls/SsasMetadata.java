/*
 * Holds the metadata for one cube: string-keyed tables of dimensions, hierarchies, key-date
 * hierarchies and per-hierarchy level lists, plus the cube name. The constructor creates each
 * table empty, so callers fill the tables through the getters instead of replacing them. The two
 * lookup methods then read the dimension and hierarchy tables by unique name.
 */
package com.lorvotor.controls;

public class SsasMetadata 
{
	
	public SsasMetadata()
	{
		// Each table is created here, so the getters return a usable dictionary unless a setter
		// later replaces it with null. Each TypeInfo pair gives the key type and value type of one
		// dictionary.
		this.setDimensions(new Dictionary__2<String, XmlaDimension>(new TypeInfo(String.class), new TypeInfo(XmlaDimension.class)));
		this.setHierarchies(new Dictionary__2<String, XmlaHierarchy>(new TypeInfo(String.class), new TypeInfo(XmlaHierarchy.class)));
		// The value type is given as List__1 with an empty type-argument array, so
		// XmlaHierarchyLevel is not recorded in this TypeInfo.
		this.setHierarchyLevels(new Dictionary__2<String, List__1<XmlaHierarchyLevel>>(new TypeInfo(String.class), new TypeInfo(List__1.class, new TypeInfo[0])));
		this.setKeyDateHierarchies(new Dictionary__2<String, XmlaHierarchy>(new TypeInfo(String.class), new TypeInfo(XmlaHierarchy.class)));
	}
	
	private IDictionary__2<String, XmlaDimension> _dimensions;
	public IDictionary__2<String, XmlaDimension> setDimensions(IDictionary__2<String, XmlaDimension> value)
	{
		_dimensions = value; return value;
	}
	public IDictionary__2<String, XmlaDimension> getDimensions()
	{
		return _dimensions;
	}
	
	private IDictionary__2<String, XmlaHierarchy> _hierarchies;
	public IDictionary__2<String, XmlaHierarchy> setHierarchies(IDictionary__2<String, XmlaHierarchy> value)
	{
		_hierarchies = value; return value;
	}
	public IDictionary__2<String, XmlaHierarchy> getHierarchies()
	{
		return _hierarchies;
	}
	
	private IDictionary__2<String, XmlaHierarchy> _keyDateHierarchies;
	public IDictionary__2<String, XmlaHierarchy> setKeyDateHierarchies(IDictionary__2<String, XmlaHierarchy> value)
	{
		_keyDateHierarchies = value; return value;
	}
	public IDictionary__2<String, XmlaHierarchy> getKeyDateHierarchies()
	{
		return _keyDateHierarchies;
	}
	
	private IDictionary__2<String, List__1<XmlaHierarchyLevel>> _hierarchyLevels;
	public IDictionary__2<String, List__1<XmlaHierarchyLevel>> setHierarchyLevels(IDictionary__2<String, List__1<XmlaHierarchyLevel>> value)
	{
		_hierarchyLevels = value; return value;
	}
	public IDictionary__2<String, List__1<XmlaHierarchyLevel>> getHierarchyLevels()
	{
		return _hierarchyLevels;
	}
	
	private String _cubeName;
	public String setCubeName(String value)
	{
		_cubeName = value; return value;
	}
	public String getCubeName()
	{
		return _cubeName;
	}
	
	/**
	 * Uses the same unique-name string that served as the key when the hierarchies table was
	 * filled. What a missing key returns depends on Dictionary__2.getItem.
	 */
	public XmlaHierarchy getHierarchyByUniqueName(String uniqueName)
	{
		return this.getHierarchies().getItem(uniqueName);
	}
	
	public XmlaDimension getDimensionByUniqueName(String uniqueName)
	{
		return this.getDimensions().getItem(uniqueName);
	}
}
