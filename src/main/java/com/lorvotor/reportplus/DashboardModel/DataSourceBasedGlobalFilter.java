package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 	Represents a global filter based on DataSource field.
 
*/
public abstract class DataSourceBasedGlobalFilter extends GlobalFilter
{
	/** 
	 Gets or sets the value which indicates whether the filter is dynamic.
	 
	*/
	public boolean isDynamic;

	/** 
	 Gets or sets the value which indicates whether multiple selection is allowed.
	 
	*/
	public boolean allowMultipleSelection;

	/** 
	 Gets or sets the value which indicates whether empty selection is allowed.
	 
	*/
	public boolean allowEmptySelection;

	/** 
	 Gets the list of the selected filter values.
	 
	*/
	public List<GlobalFilterSelectedItem> selectedItems;

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DataSourceBasedGlobalFilter clone = (DataSourceBasedGlobalFilter)super.clone();
		clone.isDynamic = this.isDynamic;
		clone.allowMultipleSelection = this.allowMultipleSelection;
		clone.allowEmptySelection = this.allowEmptySelection;
		// selectedItems is the only field passed through CloneUtils.deepCloneList. The booleans
		// above need only plain copying.
		clone.selectedItems = CloneUtils.deepCloneList(this.selectedItems);
		return clone;
	}

	/**
	 Initializes a new instance of the DataSourceBasedGlobalFilter class.
	 */
	protected DataSourceBasedGlobalFilter()
	{
		// Starts with an empty, non-null list, so subclasses and callers can add items right after
		// construction.
		this.selectedItems = new ArrayList<GlobalFilterSelectedItem>();
	}
}
