package com.lorvotor.controls;

/**
 * Bit flags, so combined styles are the OR of their values: ALLOWWHITESPACES is 1 | 2 | 4 = 7. As
 * enum constants they cannot be OR-ed directly, only through getValue().
 */
enum DateTimeStyles
{
	/// <summary>
	/// Indicates that no styles are used. This is the default style for the parse methods. 
	/// </summary>
	NONE(0x0),

	/// <summary>
	/// Indicates that, if parsing a string, any white space that begins the string is ignored and is not considered part of the date to parse. 
	/// </summary>
	ALLOWLEADINGWHITE(0x0001),

	/// <summary>
	/// Indicates that, if parsing a string, any white space that trails the string is ignored and is not considered part of the date to parse. 
	/// </summary>
	ALLOWTRAILINGWHITE(0x0002),

	/// <summary>
	/// Indicates that, if parsing a string, any internal white space is ignored and is not considered part of the date to parse.
	/// </summary>
	ALLOWINNERWHITE(0x0004),

	/// <summary>
	/// This value is the combination of ALLOWLEADINGWHITE, ALLOWTRAILINGWHITE and ALLOWINNERWHITE.
	/// </summary>
	ALLOWWHITESPACES(0x0007),

	/// <summary>
	/// Indicates that, if parsing a string that specifies only a time, the current date is not used to fill in the missing date information. 
	/// </summary>
	NOCURRENTDATEDEFAULT(0x0008),

	/// <summary>
	/// Indicates that the parsed date is adjusted to Coordinated Universal Time (UTC).
	/// </summary>
	ADJUSTTOUNIVERSAL(0x0010),

	/// <summary>
	/// Indicates that, if parsing a string, but the string to parse does not indicate a time zone, the date being represented assumed to be local time.
	/// </summary>
	ASSUMELOCAL(0x0020),

	/// <summary>
	/// If parsing a string, but the string doesn't indicate a time zone, the date being represented is assumed to be Coordinated Universal Time (UTC).
	/// </summary>
	ASSUMEUNIVERSAL(0x0040),

	/// <summary>
	/// Indicates that the original time zone specifier of the parsed string is preserved.
	/// </summary>
	ROUNDTRIPKIND(0x0080);

	/**
	 * Each value is a single bit except NONE (0) and ALLOWWHITESPACES. That keeps each flag
	 * separately testable with a bitwise AND.
	 */
	private int _value;
	DateTimeStyles(int value) {
		_value = value;
	}
		
	public int getValue() {
		return _value;
	}
}
