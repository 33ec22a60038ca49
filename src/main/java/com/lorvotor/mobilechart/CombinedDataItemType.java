package com.lorvotor.mobilechart;

/**
 * The numeric values are fixed by the constructor, not by declaration order, and valueOf(int) must
 * stay in step with them.
 */
public enum CombinedDataItemType {
	/**
	 * The item type is column.
	 */
	COLUMN(0),
	/**
	 * The item type is line.
	 */
	LINE(1),
	/**
	 * The item type is area.
	 */
	AREA(2),
	/**
	 * The item type is point.
	 */
	POINT(3),
	/**
	 * The item type is waterfall.
	 */
	WATERFALL(4),
	/**
	 * The item type is spline.
	 */
	SPLINE(5),
	/**
	 * The item type is spline area.
	 */
	SPLINE_AREA(6),
	/**
	 * The item type is step line.
	 */
	STEP_LINE(7),
	/**
	 * The item type is step area.
	 */
	STEP_AREA(8),
	/**
	 * The item type is range column.
	 */
	RANGE_COLUMN(9),
	/**
	 * The item type is range area.
	 */
	RANGE_AREA(10),
	/**
	 * The item type is scatter.
	 */
	SCATTER(11),
	/**
	 * The item type is bubble.
	 */
	BUBBLE(12),
	/**
	 * The item type is scatter line.
	 */
	SCATTER_LINE(13),
	/**
	 * The item type is open high low close.
	 */
	OHLC(14),
	/**
	 * The item type is candlestick.
	 */
	CANDLESTICK(15),
	/**
	 * The item type is pie.
	 */
	PIE(16),
	/**
	 * The item type is funnel.
	 */
	FUNNEL(17);
	
	
	private int _value;

	CombinedDataItemType(int value) {
		_value = value;
	}
	
	/**
	 * 
	 * @return Returns the enumeration value.
	 **/
	public int getValue() {
		return _value;
	}

	/*
	 * Returns a CombinedDataItemType from input.
	 */
	public static CombinedDataItemType valueOf(int value) {
		CombinedDataItemType type;
		// Overload of the name-based valueOf, taking the stored number.
		switch (value)
		{
		case 0:
			type = COLUMN;
			break;

		case 1:
			type = LINE;
			break;

		case 2:
			type = AREA;
			break;

		case 3:
			type = POINT;
			break;

		case 4:
			type = WATERFALL;
			break;

		case 5:
			type = SPLINE;
			break;

		case 6:
			type = SPLINE_AREA;
			break;

		case 7:
			type = STEP_LINE;
			break;

		case 8:
			type = STEP_AREA;
			break;

		case 9:
			type = RANGE_COLUMN;
			break;

		case 10:
			type = RANGE_AREA;
			break;

		case 11:
			type = SCATTER;
			break;

		case 12:
			type = BUBBLE;
			break;

		case 13:
			type = SCATTER_LINE;
			break;

		case 14:
			type = OHLC;
			break;
			
		case 15:
			type = CANDLESTICK;
			break;
		
		case 16:
			type = PIE;
			break;
			
		case 17:
			type = FUNNEL;
			break;	

		// Numbers with no type return null rather than throwing.
		default:
			type = null;
			break;
		}
		return type;
	}
}
