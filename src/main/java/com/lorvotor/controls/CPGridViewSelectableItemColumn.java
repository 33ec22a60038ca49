/*
 * A column definition that hands out selectable cells, copying its edit mode and both delegates
 * onto each cell before giving it the data object resolved for the row.
 */
package com.lorvotor.controls;

public class CPGridViewSelectableItemColumn extends CPGridViewColumnDefinition {
	
	public CPGridViewSelectableItemColumn(CPSelectableCellSelectionDelegate selectionDelegate, CPSelectableCellInfoDelegate infoDelegate)
	{
		super("col");
		_selectionDelegate = selectionDelegate;
		_infoDelegate = infoDelegate;
		
	}
	
	private boolean _editMode;
	public boolean setEditMode(boolean value)
	{ 
		this._editMode = value;
		return value;
	}
	public boolean getEditMode()
	{ 
		return _editMode;
	}

	
	CPSelectableCellSelectionDelegate _selectionDelegate;
	public CPSelectableCellSelectionDelegate getSelectionDelegate()
	{ 
		return _selectionDelegate;
	}

	CPSelectableCellInfoDelegate _infoDelegate;
	public CPSelectableCellInfoDelegate getInfoDelegate()
	{ 
		return _infoDelegate;
	}

	

	/**
	 * The identifier argument is not used; cells are always built with "cell", the same identifier
	 * getCell dequeues.
	 */
	protected CPGridViewSelectableCell createCell(String identifier)
	{
		return new CPGridViewSelectableCell("cell");
	}
	
	@Override
	public CPGridViewCell getCell(CPGridView gridView, CPCellPath path, CPGridViewDatasourceHelper dsh)
	{
		// The cast assumes everything queued under "cell" is a selectable cell.
		CPGridViewSelectableCell cell = (CPGridViewSelectableCell) gridView.dequeueReusableCellWithIdentifier("cell");
		if (cell == null)
		{
			
			cell = createCell("cell");
		}
		
		// The delegates are set before setData, so setData's callback reaches this column's info
		// delegate instead of one left from an earlier use.
		cell.setEditMode(this.getEditMode());
		cell.setSelectionDelegate(this.getSelectionDelegate());
		cell.setInfoDelegate(this.getInfoDelegate());
		
		cell.setData(dsh.resolveDataObjectForRow(path));		
		
		
		return cell;
		

		
	}

}
