/*
 * Describes one inferred column: its DataType, an optional date format string and a date
 * aggregation level.
 */
package com.lorvotor.controls;

public class InferTypesResultColumn
{
	public InferTypesResultColumn()
	{
		// The aggregation level defaults to NONE so it is non-null unless set to null, while type
		// and date format start as null.
		this.setDateAggregationType(InferDateAggregationType.NONE);
	}
	
	private DataType _type;
	public DataType setType(DataType value)
	{
		_type = value;
		return value;
	}
	
	public DataType getType()
	{
		return this._type;
	}
	
	private String _dateFormat;
	/**
	 * Like the other setters, returns the stored value.
	 */
	public String setDateFormat(String value)
	{
		_dateFormat = value;
		return value;
	}
	
	public String getDateFormat()
	{
		return this._dateFormat;
	}
	
	private InferDateAggregationType _dateAggregationType;
	public InferDateAggregationType setDateAggregationType(InferDateAggregationType value)
	{
		_dateAggregationType = value;
		return value;
	}
	
	public InferDateAggregationType getDateAggregationType()
	{
		return this._dateAggregationType;
	}
}
