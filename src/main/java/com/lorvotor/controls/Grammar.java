/*
 * Stores the tables of a table-driven lexer and parser: character sets, symbols, productions,
 * lexer and parser state arrays, the initial state numbers, and the error and end symbols. It
 * holds no logic of its own. Each setter returns the value it was given.
 */
package com.lorvotor.controls;

public class Grammar
{
	private int _initialLexerState;
	public int setInitialLexerState(int value)
	{
		_initialLexerState = value;
		return value;
	}
	public int getInitialLexerState()
	{
		return this._initialLexerState;
	}

	private int _initialParserState;
	public int setInitialParserState(int value)
	{
		_initialParserState = value;
		return value;
	}
	public int getInitialParserState()
	{
		return this._initialParserState;
	}

	private Symbol _errorSymbol;
	public Symbol setErrorSymbol(Symbol value)
	{
		_errorSymbol = value;
		return value;
	}
	public Symbol getErrorSymbol()
	{
		return this._errorSymbol;
	}

	private Symbol _endSymbol;
	public Symbol setEndSymbol(Symbol value)
	{
		_endSymbol = value;
		return value;
	}
	public Symbol getEndSymbol()
	{
		return this._endSymbol;
	}

	private CharacterSet[] _characterSets;
	/**
	 * The array reference is stored as given, not copied, so later writes to the caller's array
	 * show through getCharacterSets; the other array setters behave the same way.
	 */
	public CharacterSet[] setCharacterSets(CharacterSet[] value)
	{
		_characterSets = value;
		return value;
	}
	public CharacterSet[] getCharacterSets()
	{
		return this._characterSets;
	}

	private Symbol[] _symbols;
	public Symbol[] setSymbols(Symbol[] value)
	{
		_symbols = value;
		return value;
	}
	public Symbol[] getSymbols()
	{
		return this._symbols;
	}

	private Production[] _productions;
	public Production[] setProductions(Production[] value)
	{
		_productions = value;
		return value;
	}
	public Production[] getProductions()
	{
		return this._productions;
	}

	private LexerState[] _lexerStates;
	public LexerState[] setLexerStates(LexerState[] value)
	{
		_lexerStates = value;
		return value;
	}
	public LexerState[] getLexerStates()
	{
		return this._lexerStates;
	}

	private ParserState[] _parserStates;
	public ParserState[] setParserStates(ParserState[] value)
	{
		_parserStates = value;
		return value;
	}
	public ParserState[] getParserStates()
	{
		return this._parserStates;
	}
}
