package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents dashboard global variable.
 
*/
public class GlobalVariable implements ICloneable
{
	/** 
	 Gets or sets the variable name.
	 
	*/
	public String name;

	/** 
	 Gets or sets a value which indicates whether the global variable is hidden in dashboard viewer.
	 
	*/
	public boolean isHidden;

	/** 
	 Gets or sets the global variable type.
	 
	*/
	public DashboardGlobalVariableValueType type;

	/** 
	 Gets or sets the global variable value.
	 
	*/
	public Object value;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		GlobalVariable clone = (GlobalVariable)super.clone();
		clone.name = this.name;
		clone.isHidden = this.isHidden;
		clone.type = this.type;
		// value is an Object and stays shared. If it holds a mutable object, both variables see
		// changes to it.
		clone.value = this.value;
		return clone;
	}

	/**
	 Initializes a new instance of the GlobalVariable class.
	 */
	public GlobalVariable()
	{
	}
}
