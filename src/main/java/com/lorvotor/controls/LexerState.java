/*
 * A lexer state holding the symbol it accepts and its outgoing LexerEdge list.
 */
package com.lorvotor.controls;

public class LexerState
{
	private Symbol _accept;

	public Symbol setAccept(Symbol value)
	{
		return this._accept = value;
	}

	public Symbol getAccept()
	{
		return this._accept;
	}

	private List__1<LexerEdge> _edges;

	public List__1<LexerEdge> setEdges(List__1<LexerEdge> value)
	{
		return this._edges = value;
	}

	public List__1<LexerEdge> getEdges()
	{
		return this._edges;
	}

	public String toString()
	{
		// Prints the accepted symbol, a colon, and then each edge's own text joined by commas,
		// with LexerEdge's TypeInfo passed explicitly to the join helper.
		return StringHelper.format("{0} : {1}", this.getAccept(),
			TypeHelperString.join(new TypeInfo(LexerEdge.class), ", ", this.getEdges()));
	}
}
