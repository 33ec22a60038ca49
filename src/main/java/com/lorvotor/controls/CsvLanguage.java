package com.lorvotor.controls;

/**
 * Encapsulates some knowledge about how to break CSV into pieces.
 */
public class CsvLanguage
{
	public static Grammar instance = initializeGrammar();

	private static Grammar initializeGrammar()
	{
		Symbol[] symbols = new Symbol[] {
			symbol(0, "EOF", SymbolType.END),
			symbol(1, "Error", SymbolType.ERROR),
			symbol(2, "Whitespace", SymbolType.NOISE),
			symbol(3, "QuotedValue", SymbolType.CONTENT),
			symbol(4, "RecordSeparator", SymbolType.CONTENT),
			symbol(5, "UnquotedValue", SymbolType.CONTENT),
			symbol(6, "ValueSeparator", SymbolType.CONTENT),
			symbol(7, "CsvFile", SymbolType.NONTERMINAL),
			symbol(8, "CsvHeader", SymbolType.NONTERMINAL),
			symbol(9, "CsvRecord", SymbolType.NONTERMINAL),
			symbol(10, "CsvValue", SymbolType.NONTERMINAL),
			symbol(11, "OneOrMoreHeaders", SymbolType.NONTERMINAL),
			symbol(12, "OneOrMoreRecords", SymbolType.NONTERMINAL),
			symbol(13, "OneOrMoreValues", SymbolType.NONTERMINAL),
			symbol(14, "ZeroOrMoreHeaders", SymbolType.NONTERMINAL),
			symbol(15, "ZeroOrMoreRecords", SymbolType.NONTERMINAL),
			symbol(16, "ZeroOrMoreValues", SymbolType.NONTERMINAL)
		};

		CharacterSet[] charSets = new CharacterSet[] {
			charSet(range('\"', '\"')),
			charSet(range('\n', '\n')),
			charSet(range('\u0001', '\u0009'), range('\u000b', '\u000c'), range('\u000e', '!'), range('#', '%'), range('\'', '+'), range('-', '/'), range('1', '\ud7ff'), range('\ue000', '\uffef')),
			charSet(range(',', ',')),
			charSet(range('\r', '\r')),
			charSet(range('&', '&'), range('0', '0')),
			charSet(range('\u0001', '!'), range('#', '\ud7ff'), range('\ue000', '\uffef')),
			charSet(range('\u0001', '\u0009'), range('\u000b', '\u000c'), range('\u000e', '!'), range('#', '+'), range('-', '\ud7ff'), range('\ue000', '\uffef'))
		};

		Grammar grammar = new Grammar();
		grammar.setInitialLexerState(0);
		grammar.setInitialParserState(0);
		grammar.setEndSymbol(symbols[0]);
		grammar.setErrorSymbol(symbols[1]);
		grammar.setCharacterSets(charSets);
		grammar.setSymbols(symbols);
		grammar.setProductions(new Production[] {
			production(0, symbols[7], handle(symbols[8], symbols[15])),
			production(1, symbols[8], handle(symbols[11])),
			production(2, symbols[9], handle(symbols[13])),
			production(3, symbols[11], handle(symbols[10], symbols[14])),
			production(4, symbols[14], handle()),
			production(5, symbols[14], handle(symbols[6], symbols[11])),
			production(6, symbols[12], handle(symbols[9], symbols[15])),
			production(7, symbols[15], handle()),
			production(8, symbols[15], handle(symbols[4], symbols[12])),
			production(9, symbols[13], handle(symbols[10], symbols[16])),
			production(10, symbols[16], handle()),
			production(11, symbols[16], handle(symbols[6], symbols[13])),
			production(12, symbols[10], handle()),
			production(13, symbols[10], handle(symbols[3])),
			production(14, symbols[10], handle(symbols[5]))
		});
		grammar.setLexerStates(new LexerState[] {
			lexerState(
				edge(1, charSets[0]),
				edge(6, charSets[1]),
				edge(9, charSets[2]),
				edge(10, charSets[3]),
				edge(7, charSets[4]),
				edge(11, charSets[5])
			),
			lexerState(
				edge(2, charSets[6]),
				edge(3, charSets[0])
			),
			lexerState(
				edge(2, charSets[6]),
				edge(3, charSets[0])
			),
			acceptingLexerState(symbols[3], edge(4, charSets[0])),
			lexerState(
				edge(5, charSets[6]),
				edge(3, charSets[0])
			),
			lexerState(
				edge(5, charSets[6]),
				edge(3, charSets[0])
			),
			acceptingLexerState(symbols[4],
				edge(6, charSets[1]),
				edge(7, charSets[4])
			),
			acceptingLexerState(symbols[4],
				edge(8, charSets[1]),
				edge(7, charSets[4])
			),
			acceptingLexerState(symbols[4],
				edge(6, charSets[1]),
				edge(7, charSets[4])
			),
			acceptingLexerState(symbols[5], edge(9, charSets[7])),
			acceptingLexerState(symbols[6]),
			acceptingLexerState(symbols[2], edge(9, charSets[7]))
		});
		grammar.setParserStates(new ParserState[] {
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 1),
				action(symbols[5], ParserActionType.SHIFT, 2),
				action(symbols[7], ParserActionType.GOTO, 3),
				action(symbols[8], ParserActionType.GOTO, 4),
				action(symbols[10], ParserActionType.GOTO, 5),
				action(symbols[11], ParserActionType.GOTO, 6),
				action(symbols[0], ParserActionType.REDUCE, 12),
				action(symbols[4], ParserActionType.REDUCE, 12),
				action(symbols[6], ParserActionType.REDUCE, 12)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 13),
				action(symbols[4], ParserActionType.REDUCE, 13),
				action(symbols[6], ParserActionType.REDUCE, 13)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 14),
				action(symbols[4], ParserActionType.REDUCE, 14),
				action(symbols[6], ParserActionType.REDUCE, 14)
			),
			parserState(
				action(symbols[0], ParserActionType.ACCEPT, 0)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 7),
				action(symbols[15], ParserActionType.GOTO, 8),
				action(symbols[0], ParserActionType.REDUCE, 7)
			),
			parserState(
				action(symbols[6], ParserActionType.SHIFT, 9),
				action(symbols[14], ParserActionType.GOTO, 10),
				action(symbols[0], ParserActionType.REDUCE, 4),
				action(symbols[4], ParserActionType.REDUCE, 4)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 1),
				action(symbols[4], ParserActionType.REDUCE, 1)
			),
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 1),
				action(symbols[5], ParserActionType.SHIFT, 2),
				action(symbols[9], ParserActionType.GOTO, 11),
				action(symbols[10], ParserActionType.GOTO, 12),
				action(symbols[12], ParserActionType.GOTO, 13),
				action(symbols[13], ParserActionType.GOTO, 14),
				action(symbols[0], ParserActionType.REDUCE, 12),
				action(symbols[4], ParserActionType.REDUCE, 12),
				action(symbols[6], ParserActionType.REDUCE, 12)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 0)
			),
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 1),
				action(symbols[5], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.GOTO, 5),
				action(symbols[11], ParserActionType.GOTO, 15),
				action(symbols[0], ParserActionType.REDUCE, 12),
				action(symbols[4], ParserActionType.REDUCE, 12),
				action(symbols[6], ParserActionType.REDUCE, 12)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 3),
				action(symbols[4], ParserActionType.REDUCE, 3)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 7),
				action(symbols[15], ParserActionType.GOTO, 16),
				action(symbols[0], ParserActionType.REDUCE, 7)
			),
			parserState(
				action(symbols[6], ParserActionType.SHIFT, 17),
				action(symbols[16], ParserActionType.GOTO, 18),
				action(symbols[0], ParserActionType.REDUCE, 10),
				action(symbols[4], ParserActionType.REDUCE, 10)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 8)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 2),
				action(symbols[4], ParserActionType.REDUCE, 2)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 5),
				action(symbols[4], ParserActionType.REDUCE, 5)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 6)
			),
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 1),
				action(symbols[5], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.GOTO, 12),
				action(symbols[13], ParserActionType.GOTO, 19),
				action(symbols[0], ParserActionType.REDUCE, 12),
				action(symbols[4], ParserActionType.REDUCE, 12),
				action(symbols[6], ParserActionType.REDUCE, 12)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 9),
				action(symbols[4], ParserActionType.REDUCE, 9)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 11),
				action(symbols[4], ParserActionType.REDUCE, 11)
			)
		});
		return grammar;
	}

	static Symbol symbol(int index, String name, SymbolType type)
	{
		Symbol symbol = new Symbol();
		symbol.setTableIndex(index);
		symbol.setName(name);
		symbol.setType(type);
		return symbol;
	}

	static CharacterRange range(char start, char end) 		{
		CharacterRange range = new CharacterRange();
		range.setStart(start);
		range.setEnd(end);
		return range;
	 }

	static CharacterSet charSet(CharacterRange... ranges)
	{
		CharacterSet set = new CharacterSet();

		for( CharacterRange range : ranges )
			set.add(range);
		return set;
	}

	static Production production(int index, Symbol head, List__1<Symbol> handle)
	{
		Production production = new Production();
		production.setTableIndex(index);
		production.setHead(head);
		production.setHandle(handle);
		return production;
	}

	static List__1<Symbol> handle(Symbol... symbols)
	{
		List__1<Symbol> handle  = new List__1<Symbol>(new TypeInfo(Symbol.class));
		for( Symbol symbol : symbols )
			handle.add(symbol);
		return handle;
	}

	static LexerEdge edge(int target, CharacterSet characters)
	{
		LexerEdge edge = new LexerEdge();
		edge.setTarget(target);
		edge.setCharacters(characters);
		return edge;
	}

	private static List__1<LexerEdge> edges(LexerEdge... edges)
	{
		List__1<LexerEdge> list = new List__1<LexerEdge>(new TypeInfo(LexerEdge.class));
		for( LexerEdge edge : edges )
			list.add(edge);
		return list;
	}

	static LexerState lexerState(LexerEdge... edges)
	{
		LexerState state = new LexerState();
		state.setEdges(edges(edges));
		return state;
	}

	static LexerState acceptingLexerState(Symbol accept, LexerEdge... edges)
	{
		LexerState state = new LexerState();
		state.setAccept(accept);
		state.setEdges(edges(edges));
		return state;
	}

	static ParserAction action(Symbol symbol, ParserActionType type, int value)
	{
		ParserAction action = new ParserAction();
		action.setSymbol(symbol);
		action.setType(type);
		action.setValue(value);
		return action;
	}

	static ParserState parserState(ParserAction... actions)
	{
		ParserState state = new ParserState();
		for( ParserAction action : actions )
			state.add(action);
		return state;
	}
}
