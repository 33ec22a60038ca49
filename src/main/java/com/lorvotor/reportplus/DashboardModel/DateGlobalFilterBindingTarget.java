package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents a binding target for a date based global filter.
 
*/
public class DateGlobalFilterBindingTarget extends BindingTarget
{
	/** 
	 Gets or sets the global filter field name for this binding target.
	 
	*/
	public String globalFilterFieldName;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DateGlobalFilterBindingTarget clone = (DateGlobalFilterBindingTarget)super.clone();
		// The field name is an immutable String, so copying the reference keeps the clone
		// independent of this target.
		clone.globalFilterFieldName = this.globalFilterFieldName;
		return clone;
	}

	/**
	 Initializes a new instance of the DateGlobalFilterBindingTarget class.
	 */
	public DateGlobalFilterBindingTarget()
	{
	}
}
