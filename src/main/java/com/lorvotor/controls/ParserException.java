/*
 * Unchecked exception describing a parse failure: its status, the position where it happened, the
 * offending token and the symbols that would have been accepted. toString formats these into a
 * four-line report, joining the expected symbols with commas.
 */
package com.lorvotor.controls;

public class ParserException extends RuntimeException
{
	// :constructors
	public ParserException(ParseMessage status, Position position, Token token, List__1<Symbol> expectedSymbols)
	{
		// No message is passed to the superclass, so the readable report comes only from toString.
		this.setStatus(status);
		this.setPosition(position);
		this.setToken(token);
		this.setExpectedSymbols(expectedSymbols);
	}
	
	// :properties
	private ParseMessage _status;
	public ParseMessage setStatus(ParseMessage value)
	{
		_status = value;
		return value;
	}
	public ParseMessage getStatus()
	{
		return _status;
	}
	
	private Position _position;
	public Position setPosition(Position value)
	{
		_position = value;
		return value;
	}
	public Position getPosition()
	{
		return _position;
	}
	
	private Token _token;
	public Token setToken(Token value)
	{
		_token = value;
		return value;
	}
	public Token getToken()
	{
		return _token;
	}
	
	private List__1<Symbol> _expectedSymbols;
	public List__1<Symbol> setExpectedSymbols(List__1<Symbol> value)
	{
		_expectedSymbols = value;
		return value;
	}
	public List__1<Symbol> getExpectedSymbols()
	{
		return _expectedSymbols;
	}
	
	// :methods
	@Override 
	public String toString()
	{
	    // The position is dereferenced for its line and column, so it must be non-null when the
	    // report is built.
	    return StringHelper.format(
	        "Parser exception: {0}\n" +
	        "At Line {1}, Column {2}\n" +
	        "Input Token: '{3}'\n" +
	        "Expected symbols: {4}", this.getStatus(), this.getPosition().getLine(), this.getPosition().getColumn(), this.getToken(), TypeHelperString.join(new TypeInfo(Symbol.class),", ", this.getExpectedSymbols()));
	}
}
