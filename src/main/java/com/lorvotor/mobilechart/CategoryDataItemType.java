package com.lorvotor.mobilechart;

/**
 * Enumeration which represents the Category Chart Series Value Type
 * This will specify how the series is rendered within the Category chart.
 * Note: Storage type: int
 */
public enum CategoryDataItemType {


    /**
     * Note: Series type: Column
     */
	COLUMN (0),
    /**
     * Note: Series type: Line
     */
	LINE (1),
    /**
     * Note: Series type: Area
     */
	AREA (2),
    /**
     * Note: Series type: Point
     */
	POINT (3),
    /**
     * Note: Series type: Waterfall
     */
	WATERFALL (4),
    /**
     * Note: Series type: Spline
     */
	SPLINE (5),
    /**
     * Note: Series type: Spline Area
     */
	SPLINE_AREA (6),
    /**
     * Note: Series type: Step Line
     */
	STEP_LINE (7),
    /**
     * Note: Series type: Step Area
     */
	STEP_AREA (8);




     /**
      * getValue returns this number and valueOf maps it back, so the two must stay in step.
      */
     private int _value;

    CategoryDataItemType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Returns null for any value outside 0–8 rather than throwing.
     */
    public static CategoryDataItemType valueOf(int value) {
        CategoryDataItemType result = null;
        switch(value) {

			case 0: { result = COLUMN; break; }

			case 1: { result = LINE; break; }

			case 2: { result = AREA; break; }

			case 3: { result = POINT; break; }

			case 4: { result = WATERFALL; break; }

			case 5: { result = SPLINE; break; }

			case 6: { result = SPLINE_AREA; break; }

			case 7: { result = STEP_LINE; break; }

			case 8: { result = STEP_AREA; break; }

		}
		return result;
	}



}
