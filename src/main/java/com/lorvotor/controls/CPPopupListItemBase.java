package com.lorvotor.controls;

/**
 * Represents items in a pop-up menu or list.
 */
public abstract class CPPopupListItemBase
{
	/** An object that is returned by the CPPopupList actionBlock from the SenderObject property. */
	public Object tag;
	/** The actions performed when the item is selected within a CPPopupList pop-up menu. */
	public CancellableObjectBlock action;

	/**
	 * Set by calculateSizeToFit; both start at 0.
	 */
	public int calculatedHeight;
	public int calculatedWidth;
	/** Represents whether the pop-up menu item should display with a selected state. */
	public boolean isSelected;		

	/** 
	 * Initializes a new item in the pop-up menu 
	 * @param itemTag An object that is returned by the CPPopupList actionBlock from the SenderObject property.
	 * @param actionItem The actions performed when the item is selected within a pop-up menu.
	 */
	public CPPopupListItemBase(Object itemTag, CancellableObjectBlock actionItem)
	{
		// This constructor always starts the item unselected.
		tag = itemTag;
		action = actionItem;
		calculatedHeight = 0;
		calculatedWidth = 0;
		isSelected = false;
	}

	/** 
	 * Initializes a new item in the pop-up menu 
	 * @param isSelected Whether item should be initialized in a selected state.
	 * @param itemTag An object that is returned by the CPPopupList actionBlock from the SenderObject property.
	 * @param actionItem The actions performed when the item is selected within a pop-up menu.
	 */
	public CPPopupListItemBase(boolean isSelected, Object itemTag, CancellableObjectBlock actionItem)
	{
		this.isSelected = isSelected;
		tag = itemTag;
		action = actionItem;
		calculatedHeight = 0;
		calculatedWidth = 0;
	}

	/**
	 * Subclasses create the cell that displays the item.
	 */
	public abstract CPPopupListViewCellBase createNewCell(String reuseIdentifier);
	/**
	 * Subclasses fill calculatedWidth and calculatedHeight from the label's measurement.
	 */
	public abstract void calculateSizeToFit(CPLabel measureLabel);
}
