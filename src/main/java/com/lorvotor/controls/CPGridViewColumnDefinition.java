/*
 * Describes one grid column by a property key. It builds body and header cells, reusing a dequeued
 * cell whose identifier depends on whether the path or column is fixed, and creating one only when
 * none is available. Body text comes from reading the key's property on the row's data object,
 * which the data source helper resolves from the path.
 */
package com.lorvotor.controls;

public class CPGridViewColumnDefinition 
{
	public String headerText;
	
	private CPColumnWidth _width;
	
	String _key;
	
	public CPGridViewColumnDefinition(String key)
	{
		this._key = key;	
	}
	
	public String getKey()
	{
		return this._key;
	}

	
	/**
	 * The dequeued cell is cast to CPGridViewCell, so cells queued under these identifiers must be
	 * of that type. A missing object or property gives an empty label rather than leaving stale
	 * text on a reused cell.
	 */
	public CPGridViewCell getCell(CPGridView gridView, CPCellPath path, CPGridViewDatasourceHelper dsh)
	{
		String identifier;
		
		if (path.fixedColumnDirection == CPGridViewFixedColumnDirection.NONE)
			identifier = "cell";
		else
			identifier = "fixedCell";
		
		CPGridViewCell cell = (CPGridViewCell)gridView.dequeueReusableCellWithIdentifier(identifier);
		
		if (cell == null)
			cell = new CPGridViewCell(identifier);
		
		Object obj;
		
		obj = dsh.resolveDataObjectForRow(path);
		
		String val = this.resolveValueForObject(obj, dsh);
		
		if (val != null)
			cell.textLabel.setText(val);
		else
			cell.textLabel.setText("");
		
		return cell;		
	}
	
	
	/**
	 * Sets headerText on the label directly, with no null fallback.
	 */
	public CPGridViewHeaderCell getHeaderCell(CPGridView gridView, int column, CPGridViewFixedColumnDirection fixedColumnDirection)
	{
		String s;
		
		if (fixedColumnDirection == CPGridViewFixedColumnDirection.NONE)
			s = "headerCell";
		else
			s = "fixedHeaderCell";
		
		CPGridViewHeaderCell cell = 
				(CPGridViewHeaderCell)gridView.dequeueReusableCellWithIdentifier(s);
		
		if (cell == null)
			cell = new CPGridViewHeaderCell(s);
		
		cell.textLabel.setText(this.headerText);
		
		return cell;		
	}	
	
	/**
	 * Returns the value it was given, so the call can be chained.
	 */
	public CPColumnWidth setWidth(CPColumnWidth value)
	{
		this._width = value;
		return value;
	}
	
	public CPColumnWidth getWidth()
	{
		return this._width;
	}	
	
	/**
	 * Returns null when either the object or its property value is null. Otherwise the value is
	 * converted to text through the utility.
	 */
	public String resolveValueForObject(Object obj, CPGridViewDatasourceHelper dsh)
	{
		if (obj != null)
		{
			Object val = NativeUIUtility.utility().getPropertyValue(this.getKey(), obj);
			
			if (val != null)
				return NativeUIUtility.utility().convertObjectToString(val);
		}
		
		return null;
	}
}
