package com.lorvotor.reportplus.DashboardModel;

/** 
 	Represents a data source object for a dashboard data source.
 
*/
public class DataSource extends BaseDataSource
{
	/**
	 Initializes a new instance of the DataSource class.
	 */
	public DataSource()
	{
	}

	/**
	 @return a clone of the current instance.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Adds no fields, so the copy is exactly what BaseDataSource's clone produces.
		DataSource clone = (DataSource)super.clone();
		return clone;
	}
}
