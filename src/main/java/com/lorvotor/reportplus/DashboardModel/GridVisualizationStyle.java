/*
 * Holds grid style: whether the left columns stay fixed, and separate alignments for text, numeric
 * and date values, each of which may be INHERIT. Every field is a boolean or an enum, so a clone
 * shares no mutable state.
 */
package com.lorvotor.reportplus.DashboardModel;

public class GridVisualizationStyle implements ICloneable
{
	public boolean fixedLeftColumns;
	public DashboardTextAlignment textAlignment;
	public DashboardTextAlignment numericAlignment;
	public DashboardTextAlignment dateAlignment;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		GridVisualizationStyle self = (GridVisualizationStyle)super.clone();
		self.fixedLeftColumns = this.fixedLeftColumns;
		self.textAlignment = this.textAlignment;
		self.numericAlignment = this.numericAlignment;
		self.dateAlignment = this.dateAlignment;

		return self;
	}

	//#endregion
}
