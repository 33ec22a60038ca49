/*
 * Holds one column's mapping: the measure unique name it carries, its MultidimensionalColumn, and
 * its positions in input and output data; each setter returns the assigned value.
 */
package com.lorvotor.controls;

public class RPColumnInfo
{
	/**
	 * RPColumnGroup sets this to -1 for a column it built for a calculated measure rather than
	 * read from input.
	 */
	private int _inputColumnIndex;
	public int setInputColumnIndex(int value)
	{
		return _inputColumnIndex = value;
	}
	public int getInputColumnIndex()
	{
		return _inputColumnIndex;
	}

	/**
	 * RPColumnGroup never sets this, so it stays 0 until a caller assigns it.
	 */
	private int _outputColumnIndex;
	public int setOutputColumnIndex(int value)
	{
		return _outputColumnIndex = value;
	}
	public int getOutputColumnIndex()
	{
		return _outputColumnIndex;
	}

	private String _measureUniqueName;
	public String setMeasureUniqueName(String value)
	{
		return _measureUniqueName = value;
	}
	public String getMeasureUniqueName()
	{
		return _measureUniqueName;
	}

	private MultidimensionalColumn _column;
	public MultidimensionalColumn setColumn(MultidimensionalColumn value)
	{
		return _column = value;
	}
	public MultidimensionalColumn getColumn()
	{
		return _column;
	}
}
