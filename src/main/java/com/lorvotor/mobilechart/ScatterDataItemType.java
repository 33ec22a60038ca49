package com.lorvotor.mobilechart;

/**
 * Specifies the kind of data items drawn in a scatter series.
 */
public enum ScatterDataItemType {
	SCATTER(0),
	BUBBLE(1),
	SCATTER_LINE(2);

	private int _value;

	private ScatterDataItemType(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}

	/**
	 * Maps a stored integer back to a constant. Any value other than 0, 1 or 2 gives null.
	 */
	public static ScatterDataItemType valueOf(int value) {
		ScatterDataItemType ret = null;

		switch (value) {
			case 0: ret = SCATTER; break;
			case 1: ret = BUBBLE; break;
			case 2: ret = SCATTER_LINE; break;
		}

		return ret;
	}
}
