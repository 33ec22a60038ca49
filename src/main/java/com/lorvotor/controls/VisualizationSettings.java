/*
 * Subclasses report a visualization type and the column names they reference.
 */
package com.lorvotor.controls;

public abstract class VisualizationSettings
{	
	public VisualizationSettings()
	{
	}

	public abstract String getVisualizationType();
	
	public abstract IList__1<String> getColumnNameReferences();
}
