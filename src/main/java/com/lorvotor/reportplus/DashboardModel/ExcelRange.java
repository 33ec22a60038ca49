/*
 * Stores a start location and a length on each of the X and Y axes; all four fields are ints, so a
 * clone shares nothing with the original.
 */
package com.lorvotor.reportplus.DashboardModel;

public class ExcelRange implements ICloneable
{
	public int locationX;
	public int lengthX;
	public int locationY;
	public int lengthY;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		ExcelRange self = (ExcelRange)super.clone();

		self.locationX = this.locationX;
		self.lengthX = this.lengthX;

		self.locationY = this.locationY;
		self.lengthY = this.lengthY;

		return self;
	}

	//#endregion
}
