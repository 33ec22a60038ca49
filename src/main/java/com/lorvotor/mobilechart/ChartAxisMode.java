/*
 * Names which axis or polar dimension holds numbers and which holds categories, each mode stored
 * as a fixed int. The valueOf(int) method maps 0 to 5 back to the constants and returns null for
 * any other number, unlike the String-based valueOf of every enum.
 */
package com.lorvotor.mobilechart;

public enum ChartAxisMode {

	NUMERIC_YCATEGORY_X (0),

	CATEGORY_YNUMERIC_X (1),

	NUMERIC_YNUMERIC_X (2),
	NUMERIC_RADIUS_NUMERIC_VALUE (3),
	NUMERIC_RADIUS_CATEGORY_VALUE (4),
	CATEGORY_RADIUS_NUMERIC_VALUE (5);




     private int _value;

    ChartAxisMode(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }

    public static ChartAxisMode valueOf(int value) {
        ChartAxisMode result = null;
        switch(value) {

			case 0: { result = NUMERIC_YCATEGORY_X; break; }

			case 1: { result = CATEGORY_YNUMERIC_X; break; }

			case 2: { result = NUMERIC_YNUMERIC_X; break; }

			case 3: { result = NUMERIC_RADIUS_NUMERIC_VALUE; break; }

			case 4: { result = NUMERIC_RADIUS_CATEGORY_VALUE; break; }

			case 5: { result = CATEGORY_RADIUS_NUMERIC_VALUE; break; }

		}
		return result;
	}



}
