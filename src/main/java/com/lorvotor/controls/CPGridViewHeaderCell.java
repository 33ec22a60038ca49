package com.lorvotor.controls;

// ///////////////////////////////////////////////////////////////////////////////////////////////
// / @class CPGridViewHeaderCell
// / @brief The header cell object defines a column header cell within a CPGridView.
// ///
// / It shows a single text label and does not handle user interaction.
// ///
// 
public class CPGridViewHeaderCell extends CPGridViewCellBase
{
	public CPGridViewHeaderCell(String reuseIdentifier)
	{
	    super(reuseIdentifier);
	}
	
	public CPLabel textLabel;
	
	@Override
	public void setup()
	{
		super.setup();
		
		// The colours are fixed here rather than read from the theme, unlike the section header
		// cell.
		setBackgroundColor(ColorUtility.convertToNative(ColorUtility.createColor(255, 0, 0, 0)));
		
		textLabel = new CPLabel();
		textLabel.setTextColor(ColorUtility.convertToNative(ColorUtility.createColor(255, 255, 255, 255)));
		textLabel.setGravity(android.view.Gravity.LEFT);
		
		addView(textLabel);
	}
	
	// / Centers the text label vertically across the full width of the cell.
	@Override
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		
		textLabel.calculateSizeToFit();
		int command = textLabel.getCalculatedHeight();
		// Integer halves, e.g. h 40 and a label height 17 give a top of 20 - 8 = 12.
		measureView(textLabel, 0, h / 2 - command / 2, w, command);
	}
	
	@Override
	protected boolean handlesUIInteraction()
	{
	    return false;
	}

}
