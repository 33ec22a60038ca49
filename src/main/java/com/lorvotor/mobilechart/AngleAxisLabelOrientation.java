/*
 * Lists the ways angle-axis labels can be drawn, each tied to an int code from 0 to 3;
 * valueOf(int) maps a code back to its constant and returns null for any other number.
 */
package com.lorvotor.mobilechart;

public enum AngleAxisLabelOrientation {
	NO_LABELS(0), ARC(1), SPOKE(2), HORIZONTAL(3);

	private int _value;

	private AngleAxisLabelOrientation(int value) {
		_value = value;
	}

	public int getValue() {
		return this._value;
	}

	public static AngleAxisLabelOrientation valueOf(int value) {
		AngleAxisLabelOrientation returnValue = null;

		switch (value) {

		case 0:
			returnValue = NO_LABELS;
			break;
		case 1:
			returnValue = ARC;
			break;
		case 2:
			returnValue = SPOKE;
			break;
		case 3:
			returnValue = HORIZONTAL;
			break;
		default:
			break;
		}

		return returnValue;
	}
}
