/*
 * Base element holding the source column name that dimensions and measures both refer to.
 */
package com.lorvotor.controls;

public class PivotElement implements IPivotElement
{
	public PivotElement(String sourceColumn)
	{
		this.setSourceColumn(sourceColumn);
	}

	public String setSourceColumn(String value) { this._sourceColumn = value; return value; }
	private String _sourceColumn;
	@Override
	public String getSourceColumn() { return this._sourceColumn; }
}
