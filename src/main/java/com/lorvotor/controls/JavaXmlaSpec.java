/*
 * Adds List-taking setters for columns, rows, filters and measures, each wrapping its list in a
 * raw RPJavaListWrapper tagged with the element class.
 */
package com.lorvotor.controls;

import java.util.List;

public class JavaXmlaSpec
	extends XmlaSpec
{
	public void setColumns(List<XmlaDimensionElement> level)
	{
		setColumns(new RPJavaListWrapper(XmlaDimensionElement.class, level));
	}

	public void setRows(List<XmlaDimensionElement> level)
	{
		setRows(new RPJavaListWrapper(XmlaDimensionElement.class, level));
	}

	public void setFilters(List<XmlaDimensionElement> level)
	{
		setFilters(new RPJavaListWrapper(XmlaDimensionElement.class, level));
	}

	/**
	 * Measures hold XmlaMeasure elements, while the other three setters take dimension elements.
	 */
	public void setMeasures(List<XmlaMeasure> values)
	{
		setMeasures(new RPJavaListWrapper(XmlaMeasure.class, values));
	}
}
