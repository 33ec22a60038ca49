package com.lorvotor.controls;

/**
 * Each constant carries an int value that must stay in step with the cases in valueOf(int).
 */
public enum DateRuleType {
	NONE(0),
	/**
	 * Custom range. User defines min and max limiting dates or leaves them null to indicate infinity. 
	 */
	CUSTOM_RANGE(1),
	/**
	 * A range where min is 1 week ago today, and max is today.
	 */
	LAST_WEEK(2),
	/**
	 * A range where min is 1 month ago today, and max is today.
	 */
	LAST_MONTH(3),
	/**
	 * A range where min is 1 year ago today, and max is today.
	 */
	LAST_YEAR(4),
	/**
	 * A range where min is the beginning of the current year, and max is today.
	 */
	YEAR_TO_DATE(5),
	/**
	 * A range where min is current month - (current month % 3) and max is today.
	 */
	QUARTER_TO_DATE(6),
	/**
	 * A range where min is the beginning of the current month and max is today.
	 */
	MONTH_TO_DATE(7),
	ALL_TIME(8),
	/**
	 * A range that includes all the time that has passed today: min is today, 00:00, max is today, 23:59:59:999.
	 */
	TODAY(9),
	YESTERDAY(10);
	

	private int _value;
	/**
	 * The number is fixed per constant, so reordering the constants changes ordinal() but not
	 * getValue().
	 */
	DateRuleType(int value) {
		_value = value;
	}
	/**
	 * Gets the value of this enum
	 * @return
	 */
	public int getValue() {
		return _value;
	}

	/**
	 * Parses the supplied value and returns the DateRuleType enum that corresponds to that value, or null if none does
	 * @param value
	 * @return
	 */
	public static DateRuleType valueOf(int value) {
		DateRuleType result;
		switch (value) {
		case 0:
			result = DateRuleType.NONE;
			break;
		case 1:
			result = DateRuleType.CUSTOM_RANGE;
			break;
		case 2:
			result = DateRuleType.LAST_WEEK;
			break;
		case 3:
			result = DateRuleType.LAST_MONTH;
			break;
		case 4:
			result = DateRuleType.LAST_YEAR;
			break;
		case 5:
			result = DateRuleType.YEAR_TO_DATE;
			break;
		case 6:
			result = DateRuleType.QUARTER_TO_DATE;
			break;
		case 7:
			result = DateRuleType.MONTH_TO_DATE;
			break;
		case 8:
			result = DateRuleType.ALL_TIME;
			break;
		case 9:
			result = DateRuleType.TODAY;
			break;
		case 10:
			result = DateRuleType.YESTERDAY;
			break;
		default:
			result = null;
			break;
		}
		return result;
	}
}
