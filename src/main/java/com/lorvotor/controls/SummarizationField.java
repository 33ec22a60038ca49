package com.lorvotor.controls;

/**
 * One field placed in a summarization. Object references start null and both flags start false
 * until set. Each setter returns the value it stored, so assignments can be chained.
 */
public class SummarizationField 
{
	/** 
	Sets the Field property
	*/
	private Field _field;
	public Field setField(Field value)
	{
		_field = value; return value;
	}
	/** 
	Gets the Field property
	*/
	public Field getField()
	{
		return _field;
	}

	/** 
	Sets the FieldLabel property
	*/
	private String _fieldLabel;
	public String setFieldLabel(String value)
	{
		_fieldLabel = value; return value;
	}
	/** 
	Gets the FieldLabel property
	*/
	public String getFieldLabel()
	{
		return _fieldLabel;
	}

	/** 
	Sets the AggregationType property
	*/
	private AggregationType _aggregationType;
	public AggregationType setAggregationType(AggregationType value)
	{
		_aggregationType = value; return value;
	}
	/** 
	Gets the AggregationType property
	*/
	public AggregationType getAggregationType()
	{
		return _aggregationType;
	}

	/** 
	Sets the DateAggregationType property
	*/
	private DateAggregationType _dateAggregationType;
	/**
	 * Stored independently of the aggregation type; nothing in this class keeps the two
	 * consistent.
	 */
	public DateAggregationType setDateAggregationType(DateAggregationType value)
	{
		_dateAggregationType = value; return value;
	}
	/** 
	Gets the DateAggregationType property
	*/
	public DateAggregationType getDateAggregationType()
	{
		return _dateAggregationType;
	}

	/** 
	Sets the IsHidden property
	*/
	private boolean _isHidden;
	public boolean setIsHidden(boolean value)
	{
		_isHidden = value; return value;
	}
	/** 
	Gets the IsHidden property
	*/
	public boolean getIsHidden()
	{
		return _isHidden;
	}

	/** 
	Sets the IsCalculated property
	*/
	private boolean _isCalculated;
	public boolean setIsCalculated(boolean value)
	{
		_isCalculated = value; return value;
	}
	/** 
	Gets the IsCalculated property
	*/
	public boolean getIsCalculated()
	{
		return _isCalculated;
	}

	/** 
	Sets the Expression property
	*/
	private String _expression;
	/**
	 * Plain text stored next to the calculated flag; nothing here validates it or ties it to
	 * getIsCalculated.
	 */
	public String setExpression(String value)
	{
		_expression = value; return value;
	}
	/** 
	Gets the Expression property
	*/
	public String getExpression()
	{
		return _expression;
	}

	/** 
	Sets the SortRule property
	*/
	private SortingType _sortRule;
	public SortingType setSortRule(SortingType value)
	{
		_sortRule = value; return value;
	}
	/** 
	Gets the SortRule property
	*/
	public SortingType getSortRule()
	{
		return _sortRule;
	}

	/** 
	Sets the Rule property
	*/
	private FilterRule _rule;
	/**
	 * The rule object is held by reference, so later changes to it are visible through this field.
	 */
	public FilterRule setRule(FilterRule value)
	{
		_rule = value; return value;
	}
	/** 
	Gets the Rule property
	*/
	public FilterRule getRule()
	{
		return _rule;
	}

	/** 
	Sets the format property
	*/
	private FormattingSpec _format;
	/**
	 * Also held by reference rather than copied.
	 */
	public FormattingSpec setFormat(FormattingSpec value)
	{
		_format = value; return value;
	}
	/** 
	Gets the format property
	*/
	public FormattingSpec getFormat()
	{
		return _format;
	}
}
