/*
 * Bit flags for the parts allowed in a numeric string. Composite entries are ORs of single flags;
 * for example, INTEGER 0x0007 combines leading white, trailing white and leading sign.
 */
package com.lorvotor.controls;

enum NumberStyles
{
	NONE (0x0000),
	ALLOWLEADINGWHITE (0x0001),
	ALLOWTRAILINGWHITE (0x0002),
	ALLOWLEADINGSIGN (0x0004),
	INTEGER (0x0007),
	ALLOWTRAILINGSIGN (0x0008),
	ALOWPARENTHESES (0x0010),
	ALLOWDECIMALPOINT (0x0020),
	ALLOWTHOUSANDS (0x0040),
	NUMBER (0x006F),
	ALLOWEXPONENT (0x0080),
	FLOAT (0x00A7),
	ALLOWCURRENCYSYMBOL (0x0100),
	CURRENCY (0x017F),
	ANY (0x01FF),
	ALLOWHEXSPECIFIER (0x0200),
	HEXNUMBER (0x0203);
	
	private int _value;
	
	private NumberStyles(int value)
	{
		_value = value;
	}
	
	public int getValue(){
		return _value;
	}
};
