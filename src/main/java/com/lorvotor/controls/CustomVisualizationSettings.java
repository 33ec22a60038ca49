/*
 * Visualization settings whose type is "JS_EXTENSION", with no column references and a URL as
 * their only setting.
 */
package com.lorvotor.controls;

public class CustomVisualizationSettings extends VisualizationSettings
{
	public static final String VisualizationName = "JS_EXTENSION";

	public String getVisualizationType()
	{
		return VisualizationName;
	}

	public IList__1<String> getColumnNameReferences()
	{
		// Returns a new empty list on each call.
		return new List__1<String>(new TypeInfo(String.class));
	}

	private String _url;
	public String setUrl(String value)
	{
		_url = value;
		return value;
	}
	public String getUrl()
	{
		return _url;
	}
}
