package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents a binding target for a global variable.
 
*/
public class GlobalVariableBindingTarget extends BindingTarget
{
	/** 
	 Gets or sets the global variable name for this binding target.
	 
	*/
	public String globalVariableName;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		GlobalVariableBindingTarget clone = (GlobalVariableBindingTarget)super.clone();
		// globalVariableName is an immutable String, so copying the reference keeps the clone
		// independent.
		clone.globalVariableName = this.globalVariableName;
		return clone;
	}

	/**
	 Initializes a new instance of the GlobalVariableBindingTarget class.
	 */
	public GlobalVariableBindingTarget()
	{
	}
}
