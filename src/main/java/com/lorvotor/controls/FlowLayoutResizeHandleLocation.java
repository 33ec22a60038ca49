/*
 * Maps each resize handle position to a fixed integer code and back, so a position can be stored
 * or passed as an int.
 */
package com.lorvotor.controls;

public enum FlowLayoutResizeHandleLocation {
	RIGHT(0),
	BOTTOM(1),
	BOTTOM_RIGHT(2),
	NONE(3);
	
	FlowLayoutResizeHandleLocation(int value) {
		_value = value;
	}
	
	private int _value;
	public int getValue() {
		return _value;
	}
	
	/**
	 * Returns null for any value outside 0 to 3.
	 */
	public static FlowLayoutResizeHandleLocation valueOf(int value) {
		FlowLayoutResizeHandleLocation location = null;
		switch (value) {
			case 0:
				location = RIGHT;
				break;
			case 1:
				location = BOTTOM;
				break;
			case 2:
				location = BOTTOM_RIGHT;
				break;
			case 3:
				location = NONE;
				break;
		}
		return location;
	}
}
