package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents date formatting specification.
 
*/
public class DateFormattingSpec extends FormattingSpec
{
	/** 
	 Gets or sets the date format.
	 
	*/
	public String dateFormat;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DateFormattingSpec clone = (DateFormattingSpec)super.clone();
		// dateFormat is an immutable String, so copying the reference keeps the clone independent.
		clone.dateFormat = this.dateFormat;
		return clone;
	}

	/**
	 Initializes a new instance of the DateFormattingSpec class.
	 */
	public DateFormattingSpec()
	{
	}
}
