/*
 * Names one column by table, field and optional alias, and prints it in bracketed form.
 */
package com.lorvotor.controls;

public class JoinField
{
	private String _table;

	public String setTable(String value)
	{
		return this._table = value;
	}

	public String getTable()
	{
		return this._table;
	}

	private String _field;

	public String setField(String value)
	{
		return this._field = value;
	}

	public String getField()
	{
		return this._field;
	}

	private String _alias;

	public String setAlias(String value)
	{
		return this._alias = value;
	}

	public String getAlias()
	{
		return this._alias;
	}

	/**
	 * An alias that is null or empty is left out: table t with field id gives t.[id], and with
	 * alias k it gives t.[id] AS [k].
	 */
	public String toString()
	{
		return StringHelper.isNullOrEmpty(this.getAlias())
			? StringHelper.format("{0}.[{1}]", this.getTable(), this.getField())
			: StringHelper.format("{0}.[{1}] AS [{2}]", this.getTable(), this.getField(), this.getAlias());
	}
}
