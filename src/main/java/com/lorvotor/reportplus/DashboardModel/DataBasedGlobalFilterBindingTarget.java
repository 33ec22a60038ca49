package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents a binding target for a data based global filter.
 
*/
public class DataBasedGlobalFilterBindingTarget extends BindingTarget
{
	/** 
	 Gets or sets the global filter id for this binding target.
	 
	*/
	public String globalFilterId;

	/** 
	 Gets or sets the global filter field name for this binding target.
	 
	*/
	public String globalFilterFieldName;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DataBasedGlobalFilterBindingTarget clone = (DataBasedGlobalFilterBindingTarget)super.clone();
		// Both fields are immutable Strings, so copying the references keeps the clone independent
		// of this target.
		clone.globalFilterId = this.globalFilterId;
		clone.globalFilterFieldName = this.globalFilterFieldName;
		return clone;
	}

	/**
	 Initializes a new instance of the DataBasedGlobalFilterBindingTarget class.
	 */
	public DataBasedGlobalFilterBindingTarget()
	{
	}

}
