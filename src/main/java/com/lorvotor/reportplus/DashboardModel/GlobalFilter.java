package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents a base for all global filter-like objects.
 
*/
public abstract class GlobalFilter implements ICloneable
{
	/** 
	 Gets or sets the global filter id.
	 
	*/
	public String id;

	/** 
	 Gets or sets the title of the global filter.
	 
	*/
	public String title;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Base copy for the global filters. Subclasses call this first, then copy their own
		// fields.
		GlobalFilter clone = (GlobalFilter)super.clone();
		clone.id = this.id;
		clone.title = this.title;
		return clone;
	}

	/**
	 Initializes a new instance of the GlobalFilter class.
	 */
	protected GlobalFilter()
	{
	}
}
