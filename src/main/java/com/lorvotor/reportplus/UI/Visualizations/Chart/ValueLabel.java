/*
 * Public holder pairing a title, a label and a value as three strings.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart;

public class ValueLabel
{
	public ValueLabel(String title, String label, String value)
	{
		this.title = title;
		this.value = value;
		this.label = label;
	}
	public String label;
	public String title;
	public String value;
}
