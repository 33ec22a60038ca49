package com.lorvotor.controls;

/** 
Contains the specification for general summarization.
*/
public class SummarizationSpec 
{
	/**
	 * Rows, columns and values start as empty lists, never null, so callers can enumerate them
	 * right away.
	 */
	public SummarizationSpec()
	{
		this.setRows(new List__1<SummarizationField>(new TypeInfo(SummarizationField.class)));
		this.setColumns(new List__1<SummarizationField>(new TypeInfo(SummarizationField.class)));
		this.setValues(new List__1<SummarizationField>(new TypeInfo(SummarizationField.class)));
	}

	/** 
	Sets the Rows property
	*/
	private IEnumerable__1<SummarizationField> _rows;
	/**
	 * Accepts any enumerable, including null, and replaces the list. From then on the getter
	 * returns exactly what was passed in.
	 */
	public IEnumerable__1<SummarizationField> setRows(IEnumerable__1<SummarizationField> value)
	{
		_rows = value; return value;
	}
	/** 
	Gets the Rows property
	*/
	public IEnumerable__1<SummarizationField> getRows()
	{
		return _rows;
	}

	/** 
	Sets the Columns property
	*/
	private IEnumerable__1<SummarizationField> _columns;
	public IEnumerable__1<SummarizationField> setColumns(IEnumerable__1<SummarizationField> value)
	{
		_columns = value; return value;
	}
	/** 
	Gets the Columns property
	*/
	public IEnumerable__1<SummarizationField> getColumns()
	{
		return _columns;
	}

	/** 
	Sets the Values property
	*/
	private IEnumerable__1<SummarizationField> _values;
	public IEnumerable__1<SummarizationField> setValues(IEnumerable__1<SummarizationField> value)
	{
		_values = value; return value;
	}
	/** 
	Gets the Values property
	*/
	public IEnumerable__1<SummarizationField> getValues()
	{
		return _values;
	}

	/** 
	Sets the HideGrandTotalRow property
	*/
	private boolean _hideGrandTotalRow;
	/**
	 * Both grand-total flags start false until set.
	 */
	public boolean setHideGrandTotalRow(boolean value)
	{
		_hideGrandTotalRow = value; return value;
	}
	/** 
	Gets the HideGrandTotalRow property
	*/
	public boolean getHideGrandTotalRow()
	{
		return _hideGrandTotalRow;
	}

	/** 
	Sets the HideGrandTotalCol property
	*/
	private boolean _hideGrandTotalCol;
	public boolean setHideGrandTotalCol(boolean value)
	{
		_hideGrandTotalCol = value; return value;
	}
	/** 
	Gets the HideGrandTotalCol property
	*/
	public boolean getHideGrandTotalCol()
	{
		return _hideGrandTotalCol;
	}
}
