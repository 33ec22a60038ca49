package com.lorvotor.controls;

// ///////////////////////////////////////////////////////////////////////////////////////////////
// / @class CPGridViewRowSeparatorCell
// / @brief The cell drawn between rows of a CPGridView.
// ///
// / It does not respond to any touch input from the user.
// 
public class CPGridViewRowSeparatorCell extends CPGridViewCellBase
{
	// ///////////////////////////////////////////////////////////////////////////////////////////////
	// / @fn CPGridViewRowSeparatorCell(String reuseIdentifier)
	// / @brief Initializes a CPGridViewRowSeparatorCell instance with the provided reuse identifier string.
	// / <param name="reuseIdentifier">The reuse identifier string that locates, matches and uniquely 
	// / identifies this cell in the reuse queue.</param>
	// 
	public CPGridViewRowSeparatorCell(String reuseIdentifier)
	{
	    // The datasource helper creates this cell under the "rowSep" identifier. It sets the
	    // cell's background to the grid's separator colour on every use.
	    super(reuseIdentifier);
	}
	
	@Override
	protected boolean handlesUIInteraction()
	{
	    return false;
	}

}
