package com.lorvotor.controls;

/** 
 Represents the output of parsing an expression. 
*/
public class ExpressionInfo implements IExpressionInfo
{
	/** 
	 Gets or sets the resulting expression. 
	*/
	private IExp setExpression(IExp value)
	{
		// The setters are private, so expression, type and both lists can be set only by the
		// constructors.
		this._expression = value;
		return value;
	}

	private IExp _expression;
	public IExp getExpression()
	{
		return this._expression;
	}

	/** 
	 Gets or sets the resulting DataType. 
	*/
	private DataType setDataType(DataType value)
	{
		this._dataType = value;
		return value;
	}

	private DataType _dataType;
	public DataType getDataType()
	{
		return this._dataType;
	}

	/** 
	 Gets a collection of exp that define each column referenced from the expression. 
	*/
	private IList__1<IExp> setColumnReferences(IList__1<IExp> value)
	{
		this._columnReferences = value;
		return value;
	}

	private IList__1<IExp> _columnReferences;
	public IList__1<IExp> getColumnReferences()
	{
		return this._columnReferences;
	}

	/** 
	 Gets a collection of exp that define each aggregation in the expression. 
	*/
	private IList__1<IExp> setAggregations(IList__1<IExp> value)
	{
		this._aggregations = value;
		return value;
	}

	private IList__1<IExp> _aggregations;
	public IList__1<IExp> getAggregations()
	{
		return this._aggregations;
	}

	/** 
	 Creates a new ExpressionInfo based on an exp and it's data type. 
	*/
	public ExpressionInfo(IExp expression, DataType dataType)
	{
		this.setExpression(expression);
		this.setDataType(dataType);
		// Both lists start empty rather than null, so callers can iterate them without a null
		// check.
		this.setColumnReferences(new List__1<IExp>(new TypeInfo(IExp.class)));
		this.setAggregations(new List__1<IExp>(new TypeInfo(IExp.class)));
	}

	/** 
	 Creates a new ExpressionInfo based on an exp, it's data type, and a list of columns it references. 
	*/
	public ExpressionInfo(IExp expression, DataType dataType, IList__1<IExp> columnReferences)
	{
		this.setExpression(expression);
		this.setDataType(dataType);
		// A null list becomes an empty one. A non-null list is stored as given, so the caller's
		// later changes to it show here.
		this.setColumnReferences(columnReferences == null ? new List__1<IExp>(new TypeInfo(IExp.class)) : columnReferences);
		this.setAggregations(new List__1<IExp>(new TypeInfo(IExp.class)));
	}

	/** 
	 Creates a new ExpressionInfo based on an exp, it's data type, a list of columns it references, and a list of 
	 aggregations it references. 
	*/
	public ExpressionInfo(IExp expression, DataType dataType, IList__1<IExp> columnReferences, IList__1<IExp> aggregations)
	{
		this.setExpression(expression);
		this.setDataType(dataType);
		this.setColumnReferences(columnReferences == null ? new List__1<IExp>(new TypeInfo(IExp.class)) : columnReferences);
		// Same null rule as the column references: a missing aggregation list becomes an empty
		// list.
		this.setAggregations(aggregations == null ? new List__1<IExp>(new TypeInfo(IExp.class)) : aggregations);
	}
}
