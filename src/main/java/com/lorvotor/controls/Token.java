/*
 * A token record holding an int state, payload data, a position and the Symbol it belongs to. Both
 * its symbol and its type come from that parent, and the type is SymbolType.NONE when no parent is
 * set.
 */
package com.lorvotor.controls;

public class Token
{
	private int _state;

	public int setState( int value )
	{
		_state = value;
		return value;
	}

	public int getState()
	{
		return _state;
	}

	private Object _data;

	public Object setData( Object value )
	{
		_data = value;
		return value;
	}

	public Object getData()
	{
		return _data;
	}

	private Symbol _parent;

	public Symbol setParent( Symbol value )
	{
		_parent = value;
		return value;
	}

	public Symbol getParent()
	{
		return _parent;
	}

	private Position _position;

	public Position setPosition( Position value )
	{
		_position = value;
		return value;
	}

	public Position getPosition()
	{
		return _position;
	}

	public Symbol getSymbol()
	{
		return getParent();
	}

	public SymbolType getType()
	{
		return getParent() != null ? getParent().getType() : SymbolType.NONE;
	}

	public String toString()
	{
		// Renders the data and the parent symbol joined by " : ".
		return StringHelper.format( "{0} : {1}", getData(), getSymbol() );
	}
}
