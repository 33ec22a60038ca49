package com.lorvotor.controls;

// ///////////////////////////////////////////////////////////////////////////////////////////////
// / @class CPGridViewSectionHeaderCell
// / @brief The header cell shown above a section within a CPGridView.
// ///
// / It shows the section key in a single text label and does not respond to 
// / any touch input from the user.
// 
public class CPGridViewSectionHeaderCell extends CPGridViewCellBase
{
	public CPLabel textLabel;
	
	public CPGridViewSectionHeaderCell(String reuseIdentifier)
	{
	    super(reuseIdentifier);
	}
	
	@Override
	protected boolean handlesUIInteraction()
	{
	    return false;
	}
	
	@Override
	public void setup()
	{
		super.setup();
		
		// Colours and the bold font are read from the theme current when setup runs.
		setBackgroundColor(ThemeManager.currentTheme().getNativeMainBackgroundColor());
		
		textLabel = new CPLabel();
		textLabel.setTextColor(ThemeManager.currentTheme().getNativeSecondaryTitleColor());
		textLabel.setFont(14.0F, ThemeManager.currentTheme().getBoldFont());
		textLabel.setGravity(android.view.Gravity.LEFT);
		
		addView(textLabel);
	}
	
	// / Centers the text label vertically, with horizontal padding on both sides.
	@Override
	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		
		int padding = NativeUIUtility.utility().densify(10);
		
		textLabel.calculateSizeToFit();
		int command = textLabel.getCalculatedHeight();
		// The padding is applied to both sides. If densify(10) returns 20, a 300-wide cell gives a
		// 260-wide label starting at x = 20.
		measureView(textLabel, padding, h / 2 - command / 2, w - padding * 2, command);
	}

}
