/*
 * Abstract base for formatting specs with no state of its own; clone only casts the result of
 * Object.clone.
 */
package com.lorvotor.reportplus.DashboardModel;

public abstract class FormattingSpec implements ICloneable
{
	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		FormattingSpec self = (FormattingSpec)super.clone();
		return self;
	}

	//#endregion

	protected FormattingSpec()
	{
	}
}
