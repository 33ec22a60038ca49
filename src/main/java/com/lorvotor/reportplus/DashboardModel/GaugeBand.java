/*
 * A gauge band that adds nothing to BandBase; clone casts the superclass copy to GaugeBand.
 */
package com.lorvotor.reportplus.DashboardModel;

public class GaugeBand extends BandBase
{
	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		GaugeBand self = (GaugeBand)super.clone();
		return self;
	}

	//#endregion
}
