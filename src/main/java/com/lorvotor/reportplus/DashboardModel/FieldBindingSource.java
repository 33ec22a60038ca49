package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents a binding source which is data field.
 
*/
public class FieldBindingSource extends BindingSource
{
	/** 
	 Gets or sets the field name for this binding source.
	 
	*/
	public String fieldName;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		FieldBindingSource clone = (FieldBindingSource)super.clone();
		// fieldName is an immutable String, so copying the reference keeps the clone independent.
		clone.fieldName = this.fieldName;
		return clone;
	}

	/**
	 Initializes a new instance of the FieldBindingSource class.
	 */
	public FieldBindingSource()
	{
	}
}
