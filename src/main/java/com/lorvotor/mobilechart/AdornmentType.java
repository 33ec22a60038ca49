package com.lorvotor.mobilechart;

/**
 * Codes are 0, 1, 2 and 4, not consecutive, so persist getValue rather than ordinal().
 */
public enum AdornmentType
{
	/**
	 * Indicates that no adornments should be shown.
	 */
	NONE(0),

	/**
	 * Indicates that the adornments are shown as a tooltip.
	 */
	TOOLTIP(1),
	/**
	 * Indicates that the adornments are shown as crosshairs.
	 */
    CROSSHAIRS(2),
	/**
	 * Indicates that the adornments are shown as a highlight.
	 */
	HIGHLIGHT(4);

	private int _value;

	private AdornmentType(int value) {
		_value = value;
	}

	public int getValue() {
		return this._value;
	}

	/**
	 * Only the exact codes 0, 1, 2 and 4 map. Any other value, including 3, returns null.
	 */
	public static AdornmentType valueOf(int value) {
		AdornmentType returnValue = null;

		switch (value) {

		case 0:
			returnValue = NONE;
			break;
		case 1:
			returnValue = TOOLTIP;
			break;
		case 2:
			returnValue = CROSSHAIRS;
			break;
		case 4:
			returnValue = HIGHLIGHT;
			break;
		default:
			break;
		}

		return returnValue;
	}

}
