package com.lorvotor.controls;

/**
 * One entry of a parser state: the symbol it applies to, the action type, and a value whose
 * meaning depends on the type.
 */
public class ParserAction
{
	// :properties
	private Symbol _symbol;
	public Symbol setSymbol(Symbol value)
	{
		_symbol = value;
		return value;
	}
	public Symbol getSymbol()
	{
		return _symbol;
	}
	
	private ParserActionType _type;
	public ParserActionType setType(ParserActionType value)
	{
		_type = value;
		return value;
	}
	public ParserActionType getType()
	{
		return _type;
	}
	
	// value is implemented as a union to either
	// the state to shift to (if shift)
	// the state to goto (if goto)
	// the reduction production index
	private int _value; 
	public int setValue(int value)
	{
		_value = value;
		return value;
	}
	public int getValue()
	{
		return _value;
	}

	/**
	 * getState and getProduction return the same value; which one applies depends on getType.
	 */
	public int getState()
	{
		return this.getValue();
	}
	
	public int getProduction()
	{
		return this.getValue();
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0} {1} {2} {3} {4}", this.getSymbol(), this.getType(), this.getValue(), this.getState(), this.getProduction());
	}
}
