/*
 * Dimension element that adds a default hierarchy name, which
 * XmlaHelper.getHierarchyUniqueNameForField returns as the hierarchy unique name whenever the
 * field is a dimension.
 */
package com.lorvotor.controls;

public class XmlaDimension extends XmlaDimensionElement
{
    private String _defaultHierarchy;
    public String setDefaultHierarchy(String value)
    {
        _defaultHierarchy = value;
        return value;
    }
    public String getDefaultHierarchy()
    {
        return _defaultHierarchy;
    }
    public XmlaDimension()
    {
    }
}
