/*
 * Pairs an alias string with a dashboard item model. It is a plain holder with no logic of its
 * own.
 */
package com.lorvotor.controls;

public class DataSetItem
{
	private String _alias;

	public String getAlias()
	{
		return _alias;
	}
	public String setAlias(String value)
	{
		_alias = value;
		return value;
	}

	private DashboardItem _model;

	public DashboardItem getModel()
	{
		return _model;
	}
	public DashboardItem setModel(DashboardItem value)
	{
		_model = value;
		return value;
	}
}
