package com.lorvotor.controls;

/// <summary>
	/// A helper class for implementing multiple colimns with a single field
	/// configuration.
	/// </summary>
	/// <remarks>
	/// A helper class for implementing multiple columns in a CPGridView with a
	/// single data field. This class will automatically create the set number of
	/// columns and then rows appropiately. The column definition passed in will
	/// be used as the template for the columns in the grid created.
	/// </remarks>
public class CPGridViewSingleFieldMultiColumnDataSourceHelper extends
		CPGridViewDatasourceHelper {

	
	/**
	 * A value of 0 or less is treated as a single column.
	 */
	public int numberOfColumns;
	
	CPGridViewColumnDefinition _column;
	
	public CPGridViewSingleFieldMultiColumnDataSourceHelper(
			CPGridViewColumnDefinition columnDefinition) {
		super();
		
		_column = columnDefinition;
		
	}
	
	public CPGridViewColumnDefinition getColumn()
	{ 
		return _column;
	}
	
	@Override
	public void invalidateData()
	{	
		// Any generated columns are replaced by the single template column before the base class
		// reloads.
		this.autoGenerateColumns = false;		
		getColumnDefinitions().clear();
		if (_column != null)
			getColumnDefinitions().add(_column);
		super.invalidateData();
	}
	
	@Override
	public int getNumberOfColumnsInGrid()
	{
		//define how many columns the grid should provide for 
		//the one field.  
		//implementing this allows for lots of interesting things such
		//as more dynamic column configurations, and displaying the data 
		//in a more Matrix like fashion.
		return this.numberOfColumns <= 0 ? 1 : this.numberOfColumns; 
	}
	
	@Override
	public int getNumberOfRowsInSection(int section)
	{	
		// Rows are items divided by columns, rounded up. For example, 10 items in 3 columns give 4
		// rows.
		int count = super.getNumberOfRowsInSection(section);
		float val = (float)count / this.getNumberOfColumnsInGrid();
	    if (val > (int)val)
	        val = (int)val + 1;
		
		return (int)val;	
	}
	
	@Override
	public CPCellPath normalizePath(CPCellPath path)
	{
	    // Grid row and column are flattened to an item index. For example, row 2, column 1 with 3
	    // columns gives 7. Slots past the last item return null.
	    int normalizedRowIndex = path.rowIndex * this.getNumberOfColumnsInGrid() + path.columnIndex;	    
	    int count = super.getNumberOfRowsInSection(path.sectionIndex);
	    	    
	    //boundary check and if invalid, return null
	    if (normalizedRowIndex >= count)
	        return null;
	    else
	        return new CPCellPath(normalizedRowIndex, path.sectionIndex, 0, path.fixedColumnDirection);
	}
	
	@Override
	public CPCellPath deNormalizePath(CPCellPath path)
	{	
	    // This is the inverse of normalizePath. For example, index 7 with 3 columns gives row 2
	    // and column round(0.333 × 3) = 1. Rounding absorbs float error.
	    float row = (float)path.rowIndex / this.getNumberOfColumnsInGrid();	    
	    float col = Math.round((row - (int)row) * this.getNumberOfColumnsInGrid());
	    
	    return new CPCellPath((int)row, path.sectionIndex, (int)col, path.fixedColumnDirection);
	}
	
	@Override
	public CPGridViewCell getCell(CPGridView gridView, CPCellPath path)
	{	
	    CPCellPath newPath = this.normalizePath(path);
	    if (newPath != null){
	        
	        return super.getCell(gridView, path);
	    }else{
	    	
	    	// Empty trailing slots share one disabled cell type. It is disabled only when first
	    	// created.
	    	final String CellIdentifier = "SIMPLEEMPTYCELL";
	    	
	        CPGridViewCell cell = (CPGridViewCell) gridView.dequeueReusableCellWithIdentifier(CellIdentifier);	        
	        if (cell == null){
	            cell = new CPGridViewCell(CellIdentifier);
	            cell.disable();
	        }
	        
	        return cell;
	    }
	}

	@Override
	public CPColumnWidth getWidthForColumn(int columnIndex)
	{
	    // Every column uses the template column's width.
	    return _column.getWidth();
	}
		
	@Override
	public CPCellPath resolveCellPathForData(Object data)
	{
	    CPCellPath path = super.resolveCellPathForData(data);
	    if (path != null){
	    	
	        int columnIndex = path.columnIndex;
	        int row = path.rowIndex; 
	        
	        // use the flat row index to compute the grid row and column
	        path.rowIndex = (int)(((float)path.rowIndex / this.getNumberOfColumnsInGrid()));
	        // The flat item index is split into grid row and column in place, and update() is
	        // called after the fields change.
	        path.columnIndex =  row - this.getNumberOfColumnsInGrid() * path.rowIndex;	
	        
	        path.update();
	    }	   
	    return path;
	}
	
}
