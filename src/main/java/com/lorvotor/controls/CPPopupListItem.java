package com.lorvotor.controls;

/**
 * Provides the content for instances of the CPAction object that are displayed in a CPPopupList pop-up menu.
 */
public class CPPopupListItem extends CPPopupListItemBase
{
	/** The icon used by an instance of the CPPopupListItem class for a pop-up menu. */
	public PathIcon icon;
	/** The icon color used by an instance of the CPPopupListItem class for a pop-up menu. */
	public int iconColor = ColorUtility.createColor(255, 0, 0, 0);
	/** The name of the item in the CPPopupListItem implementation of the pop-up menu. */
	public String name;
	/** The text alignment of the item. */
	public int textAlignment = 3;
	/** Whether the icon is drawn as an outline rather than filled. */
	public boolean outlineOnly;
	
	/** 
	 * Initializes a new item in the CPPopupListItem menu 
	 * @param icon The PathIcon instance that should be shown as the icon for the CPPopupListItem within a pop-up menu.
	 * @param actionName The name of the instance of the CPPopupListItem object that should display within a pop-up menu.
	 * @param itemTag An object that is returned by the CPPopupList actionBlock from the SenderObject property.
	 * @param actionItem The actions performed when an instance of the CPPopupListItem object is selected within a pop-up menu.
	 */
	public CPPopupListItem(PathIcon icon, String actionName, Object itemTag, CancellableObjectBlock actionItem)
	{
		// This constructor keeps the default iconColor.
		super(itemTag, actionItem);
		this.icon = icon;
		name = actionName;
	}

	/** 
	 * Initializes a new item in the CPPopupListItem menu 
	 * @param icon The PathIcon instance that should be shown as the icon for the CPPopupListItem within a pop-up menu.
	 * @param iconColor The color of the icon within the pop-up menu.
	 * @param actionName The name of the instance of the CPPopupListItem object that should display within a pop-up menu.
	 * @param itemTag An object that is returned by the CPPopupList actionBlock from the SenderObject property.
	 * @param actionItem The actions performed when an instance of the CPPopupListItem object is selected within a pop-up menu.
	 */
	public CPPopupListItem(PathIcon icon, int iconColor, String actionName, Object itemTag, CancellableObjectBlock actionItem)
	{
		super(itemTag, actionItem);
		this.iconColor = iconColor;
		this.icon = icon;
		this.name = actionName;
	}

	/** 
	 * Initializes a new item in the CPPopupListItem menu 
	 * @param icon The PathIcon instance that should be shown as the icon for the CPPopupListItem within a pop-up menu.
	 * @param iconColor The color of the icon within the pop-up menu.
	 * @param actionName The name of the instance of the CPPopupListItem object that should display within a pop-up menu.
	 * @param isSelected Whether item should be initialized in a selected state.
	 * @param itemTag An object that is returned by the CPPopupList actionBlock from the SenderObject property.
	 * @param actionItem The actions performed when an instance of the CPPopupListItem object is selected within a pop-up menu.
	 */
	public CPPopupListItem(PathIcon icon, int iconColor, String actionName, boolean isSelected, Object itemTag, CancellableObjectBlock actionItem)
	{
		// Passes isSelected to the base, which the other constructors leave false.
		super(isSelected, itemTag, actionItem);
		this.iconColor = iconColor;
		this.icon = icon;
		this.name = actionName;
	}

	/**
	 * Each call makes a new cell with the given reuse identifier.
	 */
	public CPPopupListViewCellBase createNewCell(String reuseIdentifier)
	{
		return new CPPopupListViewCell(reuseIdentifier);
	}
	
	/**
	 * With a null name the sizes keep their previous values. Height is three label heights. Width
	 * adds a fixed densified gap when there is an icon, and two thirds of the height otherwise.
	 * Example: a 100 × 20 label gives height 60 and, without an icon, width 100 + 40 = 140.
	 */
	public void calculateSizeToFit(CPLabel measureLabel)
	{
		if (name != null)
		{
			measureLabel.setText(name);
			measureLabel.calculateSizeToFit();

			calculatedHeight = measureLabel.getCalculatedHeight() * 3;

			if (icon != null)
			{
				calculatedWidth = measureLabel.getCalculatedWidth() + NativeUIUtility.utility().densify(50);
			}
			else
			{
				calculatedWidth = measureLabel.getCalculatedWidth() + (int)(calculatedHeight / 1.5);
			}
		}
	}
}
