package com.lorvotor.controls;

/**
 * Represents a constant value together with its data type.
 */
public class SqlLiteralValue extends SqlExpression implements ISqlLiteralValue
{
	/**
	 * Initializes a new instance of {@link SqlLiteralValue} class using specified type and value.
	 * 
	 * @param dataType data type the value is written as.
	 * @param value the value; a list or range for the list and range types.
	 */
	public SqlLiteralValue(DataType dataType, Object value)
	{
		this.setDataType(dataType);
		this.setValue(value);
	}

	private DataType _dataType;

	private DataType setDataType(DataType value)
	{
		this._dataType = value;
		return value;
	}

	@Override public DataType getDataType()
	{
		return this._dataType;
	}

	private Object _value;

	private Object setValue(Object value)
	{
		this._value = value;
		return value;
	}

	@Override public Object getValue()
	{
		return this._value;
	}

	/**
	 * Accepts {@link ISqlVisitor} to visit element.
	 * 
	 * @param visitor visitor to be used.
	 * @return true if traversal succeeded; otherwise false.
	 */
	@Override public boolean accept(ISqlVisitor visitor)
	{
		return visitor.visitEnter(this) && visitor.visitLeave(this);
	}
}
