package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.HashMap;
import java.util.Map;

/** 
 	Represents one of the values in a global filter.
 
*/
public class GlobalFilterSelectedItem implements ICloneable
{
	/** 
	 Gets the field values.
	 
	*/
	public Map<String, Object> fieldValues;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		GlobalFilterSelectedItem clone = (GlobalFilterSelectedItem)super.clone();
		// fieldValues is passed through CloneUtils.deepCloneMap rather than assigned directly.
		clone.fieldValues = CloneUtils.deepCloneMap(this.fieldValues);
		return clone;
	}

	/**
	 Initializes a new instance of the GlobalFilterSelectedItem class.
	 */
	public GlobalFilterSelectedItem()
	{
		// Starts as an empty, non-null HashMap, so the order of field values is not defined.
		this.fieldValues = new HashMap<String, Object>();
	}
}
