package com.lorvotor.controls;

import static com.lorvotor.controls.CsvLanguage.acceptingLexerState;
import static com.lorvotor.controls.CsvLanguage.action;
import static com.lorvotor.controls.CsvLanguage.charSet;
import static com.lorvotor.controls.CsvLanguage.edge;
import static com.lorvotor.controls.CsvLanguage.handle;
import static com.lorvotor.controls.CsvLanguage.lexerState;
import static com.lorvotor.controls.CsvLanguage.parserState;
import static com.lorvotor.controls.CsvLanguage.production;
import static com.lorvotor.controls.CsvLanguage.range;
import static com.lorvotor.controls.CsvLanguage.symbol;

/**
 * Table-driven grammar of the expression language used by calculated fields, formulas and computed
 * measures, read by Parser for ExpressionParser. Production numbers follow ProductionIndex. The
 * tables were generated (LALR(1) parser, DFA lexer) from this source:
 *
 * <pre>
 * "Start Symbol"        = &lt;ReportPlus Expression&gt;
 * {Id Head}             = {Letter} + [_]
 * {Id Tail}             = {Id Head} + {Digit}
 * {String Char}         = {All Valid} - ["]
 * {Column Char}         = {All Valid} - [']']
 * Whitespace            = {Whitespace}+
 * StringLiteral         = '"' {String Char}* '"'
 * ColumnReference       = '[' {Column Char}+ ']'
 * NumericLiteral        = {Digit}* '.'? {Digit}+
 * Identifier            = {Id Head} {Id Tail}*
 * ParameterPlaceholder  = '@' {Id Head} {Id Tail}*
 *
 * &lt;ReportPlus Expression&gt;     ::= &lt;Comparative Expression&gt;
 * &lt;Comparative Expression&gt;    ::= &lt;Comparative Expression&gt; '=' &lt;Additive Expression&gt;
 *                              |  &lt;Comparative Expression&gt; '&lt;&gt;' &lt;Additive Expression&gt;
 *                              |  &lt;Comparative Expression&gt; '&lt;' &lt;Additive Expression&gt;
 *                              |  &lt;Comparative Expression&gt; '&gt;' &lt;Additive Expression&gt;
 *                              |  &lt;Comparative Expression&gt; '&lt;=' &lt;Additive Expression&gt;
 *                              |  &lt;Comparative Expression&gt; '&gt;=' &lt;Additive Expression&gt;
 *                              |  &lt;Additive Expression&gt;
 * &lt;Additive Expression&gt;       ::= &lt;Additive Expression&gt; '+' &lt;Multiplicative Expression&gt;
 *                              |  &lt;Additive Expression&gt; '-' &lt;Multiplicative Expression&gt;
 *                              |  &lt;Additive Expression&gt; '&amp;' &lt;Multiplicative Expression&gt;
 *                              |  &lt;Multiplicative Expression&gt;
 * &lt;Multiplicative Expression&gt; ::= &lt;Multiplicative Expression&gt; '*' &lt;Exponential Expression&gt;
 *                              |  &lt;Multiplicative Expression&gt; '/' &lt;Exponential Expression&gt;
 *                              |  &lt;Multiplicative Expression&gt; '%' &lt;Exponential Expression&gt;
 *                              |  &lt;Exponential Expression&gt;
 * &lt;Exponential Expression&gt;    ::= &lt;Exponential Expression&gt; '^' &lt;Basic Expression&gt;
 *                              |  &lt;Basic Expression&gt;
 * &lt;Basic Expression&gt;          ::= StringLiteral
 *                              |  '-' &lt;Value Expression&gt;
 *                              |  '+' &lt;Value Expression&gt;
 *                              |  &lt;Value Expression&gt;
 * &lt;Value Expression&gt;          ::= NumericLiteral
 *                              |  ColumnReference
 *                              |  &lt;FunctionCall Expression&gt;
 *                              |  '(' &lt;Comparative Expression&gt; ')'
 * &lt;FunctionCall Expression&gt;   ::= Identifier '(' &lt;ArgumentsList Expression&gt; ')'
 *                              |  Identifier '(' ')'
 * &lt;ArgumentsList Expression&gt;  ::= &lt;ArgumentsList Expression&gt; ',' &lt;Argument Expression&gt;
 *                              |  &lt;Argument Expression&gt;
 * &lt;Argument Expression&gt;       ::= ParameterPlaceholder
 *                              |  &lt;Comparative Expression&gt;
 * </pre>
 */
public class ReportPlusExpressionsLanguage
{
	public static Grammar instance = initializeGrammar();

	private static Grammar initializeGrammar()
	{
		Symbol[] symbols = new Symbol[] {
			symbol(0, "EOF", SymbolType.END),
			symbol(1, "Error", SymbolType.ERROR),
			symbol(2, "Whitespace", SymbolType.NOISE),
			symbol(3, "%", SymbolType.CONTENT),
			symbol(4, "&", SymbolType.CONTENT),
			symbol(5, "(", SymbolType.CONTENT),
			symbol(6, ")", SymbolType.CONTENT),
			symbol(7, "*", SymbolType.CONTENT),
			symbol(8, "+", SymbolType.CONTENT),
			symbol(9, ",", SymbolType.CONTENT),
			symbol(10, "-", SymbolType.CONTENT),
			symbol(11, "/", SymbolType.CONTENT),
			symbol(12, "<", SymbolType.CONTENT),
			symbol(13, "<=", SymbolType.CONTENT),
			symbol(14, "<>", SymbolType.CONTENT),
			symbol(15, "=", SymbolType.CONTENT),
			symbol(16, ">", SymbolType.CONTENT),
			symbol(17, ">=", SymbolType.CONTENT),
			symbol(18, "^", SymbolType.CONTENT),
			symbol(19, "ColumnReference", SymbolType.CONTENT),
			symbol(20, "Identifier", SymbolType.CONTENT),
			symbol(21, "NumericLiteral", SymbolType.CONTENT),
			symbol(22, "ParameterPlaceholder", SymbolType.CONTENT),
			symbol(23, "StringLiteral", SymbolType.CONTENT),
			symbol(24, "Additive Expression", SymbolType.NONTERMINAL),
			symbol(25, "Argument Expression", SymbolType.NONTERMINAL),
			symbol(26, "ArgumentsList Expression", SymbolType.NONTERMINAL),
			symbol(27, "Basic Expression", SymbolType.NONTERMINAL),
			symbol(28, "Comparative Expression", SymbolType.NONTERMINAL),
			symbol(29, "Exponential Expression", SymbolType.NONTERMINAL),
			symbol(30, "FunctionCall Expression", SymbolType.NONTERMINAL),
			symbol(31, "Multiplicative Expression", SymbolType.NONTERMINAL),
			symbol(32, "ReportPlus Expression", SymbolType.NONTERMINAL),
			symbol(33, "Value Expression", SymbolType.NONTERMINAL)
		};

		CharacterSet[] charSets = new CharacterSet[] {
			charSet(range('\t', '\r'), range(' ', ' '), range('\u0085', '\u0085'), range('\u00a0', '\u00a0'), range('\u1680', '\u1680'), range('\u180e', '\u180e'), range('\u2000', '\u200a'), range('\u2026', '\u2026'), range('\u2028', '\u2029'), range('\u202f', '\u202f'), range('\u205f', '\u205f'), range('\u3000', '\u3000')),
			charSet(range('"', '"')),
			charSet(range('%', '%')),
			charSet(range('&', '&')),
			charSet(range('(', '(')),
			charSet(range(')', ')')),
			charSet(range('*', '*')),
			charSet(range('+', '+')),
			charSet(range(',', ',')),
			charSet(range('-', '-')),
			charSet(range('.', '.')),
			charSet(range('/', '/')),
			charSet(range('0', '9')),
			charSet(range('<', '<')),
			charSet(range('=', '=')),
			charSet(range('>', '>')),
			charSet(range('@', '@')),
			charSet(range('A', 'Z'), range('_', '_'), range('a', 'z')),
			charSet(range('[', '[')),
			charSet(range('^', '^')),
			charSet(range('\u0001', '!'), range('#', '\uffff')),
			charSet(range('0', '9'), range('A', 'Z'), range('_', '_'), range('a', 'z')),
			charSet(range('\u0001', '\\'), range('^', '\uffff')),
			charSet(range(']', ']'))
		};

		Grammar grammar = new Grammar();
		grammar.setInitialLexerState(0);
		grammar.setInitialParserState(0);
		grammar.setEndSymbol(symbols[0]);
		grammar.setErrorSymbol(symbols[1]);
		grammar.setCharacterSets(charSets);
		grammar.setSymbols(symbols);
		grammar.setProductions(new Production[] {
			production(0, symbols[32], handle(symbols[28])),
			production(1, symbols[28], handle(symbols[28], symbols[15], symbols[24])),
			production(2, symbols[28], handle(symbols[28], symbols[14], symbols[24])),
			production(3, symbols[28], handle(symbols[28], symbols[12], symbols[24])),
			production(4, symbols[28], handle(symbols[28], symbols[16], symbols[24])),
			production(5, symbols[28], handle(symbols[28], symbols[13], symbols[24])),
			production(6, symbols[28], handle(symbols[28], symbols[17], symbols[24])),
			production(7, symbols[28], handle(symbols[24])),
			production(8, symbols[24], handle(symbols[24], symbols[8], symbols[31])),
			production(9, symbols[24], handle(symbols[24], symbols[10], symbols[31])),
			production(10, symbols[24], handle(symbols[24], symbols[4], symbols[31])),
			production(11, symbols[24], handle(symbols[31])),
			production(12, symbols[31], handle(symbols[31], symbols[7], symbols[29])),
			production(13, symbols[31], handle(symbols[31], symbols[11], symbols[29])),
			production(14, symbols[31], handle(symbols[31], symbols[3], symbols[29])),
			production(15, symbols[31], handle(symbols[29])),
			production(16, symbols[29], handle(symbols[29], symbols[18], symbols[27])),
			production(17, symbols[29], handle(symbols[27])),
			production(18, symbols[27], handle(symbols[23])),
			production(19, symbols[27], handle(symbols[10], symbols[33])),
			production(20, symbols[27], handle(symbols[8], symbols[33])),
			production(21, symbols[27], handle(symbols[33])),
			production(22, symbols[33], handle(symbols[21])),
			production(23, symbols[33], handle(symbols[19])),
			production(24, symbols[33], handle(symbols[30])),
			production(25, symbols[33], handle(symbols[5], symbols[28], symbols[6])),
			production(26, symbols[30], handle(symbols[20], symbols[5], symbols[26], symbols[6])),
			production(27, symbols[30], handle(symbols[20], symbols[5], symbols[6])),
			production(28, symbols[26], handle(symbols[26], symbols[9], symbols[25])),
			production(29, symbols[26], handle(symbols[25])),
			production(30, symbols[25], handle(symbols[22])),
			production(31, symbols[25], handle(symbols[28]))
		});
		grammar.setLexerStates(new LexerState[] {
			lexerState(
				edge(1, charSets[0]),
				edge(2, charSets[1]),
				edge(3, charSets[2]),
				edge(4, charSets[3]),
				edge(5, charSets[4]),
				edge(6, charSets[5]),
				edge(7, charSets[6]),
				edge(8, charSets[7]),
				edge(9, charSets[8]),
				edge(10, charSets[9]),
				edge(11, charSets[10]),
				edge(12, charSets[11]),
				edge(13, charSets[12]),
				edge(14, charSets[13]),
				edge(15, charSets[14]),
				edge(16, charSets[15]),
				edge(17, charSets[16]),
				edge(18, charSets[17]),
				edge(19, charSets[18]),
				edge(20, charSets[19])
			),
			acceptingLexerState(symbols[2], edge(1, charSets[0])),
			lexerState(
				edge(21, charSets[20]),
				edge(22, charSets[1])
			),
			acceptingLexerState(symbols[3]),
			acceptingLexerState(symbols[4]),
			acceptingLexerState(symbols[5]),
			acceptingLexerState(symbols[6]),
			acceptingLexerState(symbols[7]),
			acceptingLexerState(symbols[8]),
			acceptingLexerState(symbols[9]),
			acceptingLexerState(symbols[10]),
			lexerState(edge(23, charSets[12])),
			acceptingLexerState(symbols[11]),
			acceptingLexerState(symbols[21],
				edge(11, charSets[10]),
				edge(13, charSets[12])
			),
			acceptingLexerState(symbols[12],
				edge(24, charSets[14]),
				edge(25, charSets[15])
			),
			acceptingLexerState(symbols[15]),
			acceptingLexerState(symbols[16], edge(26, charSets[14])),
			lexerState(edge(27, charSets[17])),
			acceptingLexerState(symbols[20], edge(28, charSets[21])),
			lexerState(edge(29, charSets[22])),
			acceptingLexerState(symbols[18]),
			lexerState(
				edge(21, charSets[20]),
				edge(22, charSets[1])
			),
			acceptingLexerState(symbols[23]),
			acceptingLexerState(symbols[21], edge(23, charSets[12])),
			acceptingLexerState(symbols[13]),
			acceptingLexerState(symbols[14]),
			acceptingLexerState(symbols[17]),
			acceptingLexerState(symbols[22], edge(30, charSets[21])),
			acceptingLexerState(symbols[20], edge(28, charSets[21])),
			lexerState(
				edge(29, charSets[22]),
				edge(31, charSets[23])
			),
			acceptingLexerState(symbols[22], edge(30, charSets[21])),
			acceptingLexerState(symbols[19])
		});
		grammar.setParserStates(new ParserState[] {
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 8),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[28], ParserActionType.GOTO, 10),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[32], ParserActionType.GOTO, 14),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 8),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[28], ParserActionType.GOTO, 16),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[33], ParserActionType.GOTO, 17)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[33], ParserActionType.GOTO, 18)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 23),
				action(symbols[3], ParserActionType.REDUCE, 23),
				action(symbols[4], ParserActionType.REDUCE, 23),
				action(symbols[6], ParserActionType.REDUCE, 23),
				action(symbols[7], ParserActionType.REDUCE, 23),
				action(symbols[8], ParserActionType.REDUCE, 23),
				action(symbols[9], ParserActionType.REDUCE, 23),
				action(symbols[10], ParserActionType.REDUCE, 23),
				action(symbols[11], ParserActionType.REDUCE, 23),
				action(symbols[12], ParserActionType.REDUCE, 23),
				action(symbols[13], ParserActionType.REDUCE, 23),
				action(symbols[14], ParserActionType.REDUCE, 23),
				action(symbols[15], ParserActionType.REDUCE, 23),
				action(symbols[16], ParserActionType.REDUCE, 23),
				action(symbols[17], ParserActionType.REDUCE, 23),
				action(symbols[18], ParserActionType.REDUCE, 23)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 19)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 22),
				action(symbols[3], ParserActionType.REDUCE, 22),
				action(symbols[4], ParserActionType.REDUCE, 22),
				action(symbols[6], ParserActionType.REDUCE, 22),
				action(symbols[7], ParserActionType.REDUCE, 22),
				action(symbols[8], ParserActionType.REDUCE, 22),
				action(symbols[9], ParserActionType.REDUCE, 22),
				action(symbols[10], ParserActionType.REDUCE, 22),
				action(symbols[11], ParserActionType.REDUCE, 22),
				action(symbols[12], ParserActionType.REDUCE, 22),
				action(symbols[13], ParserActionType.REDUCE, 22),
				action(symbols[14], ParserActionType.REDUCE, 22),
				action(symbols[15], ParserActionType.REDUCE, 22),
				action(symbols[16], ParserActionType.REDUCE, 22),
				action(symbols[17], ParserActionType.REDUCE, 22),
				action(symbols[18], ParserActionType.REDUCE, 22)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 18),
				action(symbols[3], ParserActionType.REDUCE, 18),
				action(symbols[4], ParserActionType.REDUCE, 18),
				action(symbols[6], ParserActionType.REDUCE, 18),
				action(symbols[7], ParserActionType.REDUCE, 18),
				action(symbols[8], ParserActionType.REDUCE, 18),
				action(symbols[9], ParserActionType.REDUCE, 18),
				action(symbols[10], ParserActionType.REDUCE, 18),
				action(symbols[11], ParserActionType.REDUCE, 18),
				action(symbols[12], ParserActionType.REDUCE, 18),
				action(symbols[13], ParserActionType.REDUCE, 18),
				action(symbols[14], ParserActionType.REDUCE, 18),
				action(symbols[15], ParserActionType.REDUCE, 18),
				action(symbols[16], ParserActionType.REDUCE, 18),
				action(symbols[17], ParserActionType.REDUCE, 18),
				action(symbols[18], ParserActionType.REDUCE, 18)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 20),
				action(symbols[8], ParserActionType.SHIFT, 21),
				action(symbols[10], ParserActionType.SHIFT, 22),
				action(symbols[0], ParserActionType.REDUCE, 7),
				action(symbols[6], ParserActionType.REDUCE, 7),
				action(symbols[9], ParserActionType.REDUCE, 7),
				action(symbols[12], ParserActionType.REDUCE, 7),
				action(symbols[13], ParserActionType.REDUCE, 7),
				action(symbols[14], ParserActionType.REDUCE, 7),
				action(symbols[15], ParserActionType.REDUCE, 7),
				action(symbols[16], ParserActionType.REDUCE, 7),
				action(symbols[17], ParserActionType.REDUCE, 7)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 17),
				action(symbols[3], ParserActionType.REDUCE, 17),
				action(symbols[4], ParserActionType.REDUCE, 17),
				action(symbols[6], ParserActionType.REDUCE, 17),
				action(symbols[7], ParserActionType.REDUCE, 17),
				action(symbols[8], ParserActionType.REDUCE, 17),
				action(symbols[9], ParserActionType.REDUCE, 17),
				action(symbols[10], ParserActionType.REDUCE, 17),
				action(symbols[11], ParserActionType.REDUCE, 17),
				action(symbols[12], ParserActionType.REDUCE, 17),
				action(symbols[13], ParserActionType.REDUCE, 17),
				action(symbols[14], ParserActionType.REDUCE, 17),
				action(symbols[15], ParserActionType.REDUCE, 17),
				action(symbols[16], ParserActionType.REDUCE, 17),
				action(symbols[17], ParserActionType.REDUCE, 17),
				action(symbols[18], ParserActionType.REDUCE, 17)
			),
			parserState(
				action(symbols[12], ParserActionType.SHIFT, 23),
				action(symbols[13], ParserActionType.SHIFT, 24),
				action(symbols[14], ParserActionType.SHIFT, 25),
				action(symbols[15], ParserActionType.SHIFT, 26),
				action(symbols[16], ParserActionType.SHIFT, 27),
				action(symbols[17], ParserActionType.SHIFT, 28),
				action(symbols[0], ParserActionType.REDUCE, 0)
			),
			parserState(
				action(symbols[18], ParserActionType.SHIFT, 29),
				action(symbols[0], ParserActionType.REDUCE, 15),
				action(symbols[3], ParserActionType.REDUCE, 15),
				action(symbols[4], ParserActionType.REDUCE, 15),
				action(symbols[6], ParserActionType.REDUCE, 15),
				action(symbols[7], ParserActionType.REDUCE, 15),
				action(symbols[8], ParserActionType.REDUCE, 15),
				action(symbols[9], ParserActionType.REDUCE, 15),
				action(symbols[10], ParserActionType.REDUCE, 15),
				action(symbols[11], ParserActionType.REDUCE, 15),
				action(symbols[12], ParserActionType.REDUCE, 15),
				action(symbols[13], ParserActionType.REDUCE, 15),
				action(symbols[14], ParserActionType.REDUCE, 15),
				action(symbols[15], ParserActionType.REDUCE, 15),
				action(symbols[16], ParserActionType.REDUCE, 15),
				action(symbols[17], ParserActionType.REDUCE, 15)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 24),
				action(symbols[3], ParserActionType.REDUCE, 24),
				action(symbols[4], ParserActionType.REDUCE, 24),
				action(symbols[6], ParserActionType.REDUCE, 24),
				action(symbols[7], ParserActionType.REDUCE, 24),
				action(symbols[8], ParserActionType.REDUCE, 24),
				action(symbols[9], ParserActionType.REDUCE, 24),
				action(symbols[10], ParserActionType.REDUCE, 24),
				action(symbols[11], ParserActionType.REDUCE, 24),
				action(symbols[12], ParserActionType.REDUCE, 24),
				action(symbols[13], ParserActionType.REDUCE, 24),
				action(symbols[14], ParserActionType.REDUCE, 24),
				action(symbols[15], ParserActionType.REDUCE, 24),
				action(symbols[16], ParserActionType.REDUCE, 24),
				action(symbols[17], ParserActionType.REDUCE, 24),
				action(symbols[18], ParserActionType.REDUCE, 24)
			),
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 30),
				action(symbols[7], ParserActionType.SHIFT, 31),
				action(symbols[11], ParserActionType.SHIFT, 32),
				action(symbols[0], ParserActionType.REDUCE, 11),
				action(symbols[4], ParserActionType.REDUCE, 11),
				action(symbols[6], ParserActionType.REDUCE, 11),
				action(symbols[8], ParserActionType.REDUCE, 11),
				action(symbols[9], ParserActionType.REDUCE, 11),
				action(symbols[10], ParserActionType.REDUCE, 11),
				action(symbols[12], ParserActionType.REDUCE, 11),
				action(symbols[13], ParserActionType.REDUCE, 11),
				action(symbols[14], ParserActionType.REDUCE, 11),
				action(symbols[15], ParserActionType.REDUCE, 11),
				action(symbols[16], ParserActionType.REDUCE, 11),
				action(symbols[17], ParserActionType.REDUCE, 11)
			),
			parserState(
				action(symbols[0], ParserActionType.ACCEPT, 0)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 21),
				action(symbols[3], ParserActionType.REDUCE, 21),
				action(symbols[4], ParserActionType.REDUCE, 21),
				action(symbols[6], ParserActionType.REDUCE, 21),
				action(symbols[7], ParserActionType.REDUCE, 21),
				action(symbols[8], ParserActionType.REDUCE, 21),
				action(symbols[9], ParserActionType.REDUCE, 21),
				action(symbols[10], ParserActionType.REDUCE, 21),
				action(symbols[11], ParserActionType.REDUCE, 21),
				action(symbols[12], ParserActionType.REDUCE, 21),
				action(symbols[13], ParserActionType.REDUCE, 21),
				action(symbols[14], ParserActionType.REDUCE, 21),
				action(symbols[15], ParserActionType.REDUCE, 21),
				action(symbols[16], ParserActionType.REDUCE, 21),
				action(symbols[17], ParserActionType.REDUCE, 21),
				action(symbols[18], ParserActionType.REDUCE, 21)
			),
			parserState(
				action(symbols[6], ParserActionType.SHIFT, 33),
				action(symbols[12], ParserActionType.SHIFT, 23),
				action(symbols[13], ParserActionType.SHIFT, 24),
				action(symbols[14], ParserActionType.SHIFT, 25),
				action(symbols[15], ParserActionType.SHIFT, 26),
				action(symbols[16], ParserActionType.SHIFT, 27),
				action(symbols[17], ParserActionType.SHIFT, 28)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 20),
				action(symbols[3], ParserActionType.REDUCE, 20),
				action(symbols[4], ParserActionType.REDUCE, 20),
				action(symbols[6], ParserActionType.REDUCE, 20),
				action(symbols[7], ParserActionType.REDUCE, 20),
				action(symbols[8], ParserActionType.REDUCE, 20),
				action(symbols[9], ParserActionType.REDUCE, 20),
				action(symbols[10], ParserActionType.REDUCE, 20),
				action(symbols[11], ParserActionType.REDUCE, 20),
				action(symbols[12], ParserActionType.REDUCE, 20),
				action(symbols[13], ParserActionType.REDUCE, 20),
				action(symbols[14], ParserActionType.REDUCE, 20),
				action(symbols[15], ParserActionType.REDUCE, 20),
				action(symbols[16], ParserActionType.REDUCE, 20),
				action(symbols[17], ParserActionType.REDUCE, 20),
				action(symbols[18], ParserActionType.REDUCE, 20)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 19),
				action(symbols[3], ParserActionType.REDUCE, 19),
				action(symbols[4], ParserActionType.REDUCE, 19),
				action(symbols[6], ParserActionType.REDUCE, 19),
				action(symbols[7], ParserActionType.REDUCE, 19),
				action(symbols[8], ParserActionType.REDUCE, 19),
				action(symbols[9], ParserActionType.REDUCE, 19),
				action(symbols[10], ParserActionType.REDUCE, 19),
				action(symbols[11], ParserActionType.REDUCE, 19),
				action(symbols[12], ParserActionType.REDUCE, 19),
				action(symbols[13], ParserActionType.REDUCE, 19),
				action(symbols[14], ParserActionType.REDUCE, 19),
				action(symbols[15], ParserActionType.REDUCE, 19),
				action(symbols[16], ParserActionType.REDUCE, 19),
				action(symbols[17], ParserActionType.REDUCE, 19),
				action(symbols[18], ParserActionType.REDUCE, 19)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[6], ParserActionType.SHIFT, 34),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[22], ParserActionType.SHIFT, 35),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 8),
				action(symbols[25], ParserActionType.GOTO, 36),
				action(symbols[26], ParserActionType.GOTO, 37),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[28], ParserActionType.GOTO, 38),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 39),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 40),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 41),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 42),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 43),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 44),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 45),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 46),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 47),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[27], ParserActionType.GOTO, 48),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 49),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 50),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[29], ParserActionType.GOTO, 51),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 25),
				action(symbols[3], ParserActionType.REDUCE, 25),
				action(symbols[4], ParserActionType.REDUCE, 25),
				action(symbols[6], ParserActionType.REDUCE, 25),
				action(symbols[7], ParserActionType.REDUCE, 25),
				action(symbols[8], ParserActionType.REDUCE, 25),
				action(symbols[9], ParserActionType.REDUCE, 25),
				action(symbols[10], ParserActionType.REDUCE, 25),
				action(symbols[11], ParserActionType.REDUCE, 25),
				action(symbols[12], ParserActionType.REDUCE, 25),
				action(symbols[13], ParserActionType.REDUCE, 25),
				action(symbols[14], ParserActionType.REDUCE, 25),
				action(symbols[15], ParserActionType.REDUCE, 25),
				action(symbols[16], ParserActionType.REDUCE, 25),
				action(symbols[17], ParserActionType.REDUCE, 25),
				action(symbols[18], ParserActionType.REDUCE, 25)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 27),
				action(symbols[3], ParserActionType.REDUCE, 27),
				action(symbols[4], ParserActionType.REDUCE, 27),
				action(symbols[6], ParserActionType.REDUCE, 27),
				action(symbols[7], ParserActionType.REDUCE, 27),
				action(symbols[8], ParserActionType.REDUCE, 27),
				action(symbols[9], ParserActionType.REDUCE, 27),
				action(symbols[10], ParserActionType.REDUCE, 27),
				action(symbols[11], ParserActionType.REDUCE, 27),
				action(symbols[12], ParserActionType.REDUCE, 27),
				action(symbols[13], ParserActionType.REDUCE, 27),
				action(symbols[14], ParserActionType.REDUCE, 27),
				action(symbols[15], ParserActionType.REDUCE, 27),
				action(symbols[16], ParserActionType.REDUCE, 27),
				action(symbols[17], ParserActionType.REDUCE, 27),
				action(symbols[18], ParserActionType.REDUCE, 27)
			),
			parserState(
				action(symbols[6], ParserActionType.REDUCE, 30),
				action(symbols[9], ParserActionType.REDUCE, 30)
			),
			parserState(
				action(symbols[6], ParserActionType.REDUCE, 29),
				action(symbols[9], ParserActionType.REDUCE, 29)
			),
			parserState(
				action(symbols[6], ParserActionType.SHIFT, 52),
				action(symbols[9], ParserActionType.SHIFT, 53)
			),
			parserState(
				action(symbols[12], ParserActionType.SHIFT, 23),
				action(symbols[13], ParserActionType.SHIFT, 24),
				action(symbols[14], ParserActionType.SHIFT, 25),
				action(symbols[15], ParserActionType.SHIFT, 26),
				action(symbols[16], ParserActionType.SHIFT, 27),
				action(symbols[17], ParserActionType.SHIFT, 28),
				action(symbols[6], ParserActionType.REDUCE, 31),
				action(symbols[9], ParserActionType.REDUCE, 31)
			),
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 30),
				action(symbols[7], ParserActionType.SHIFT, 31),
				action(symbols[11], ParserActionType.SHIFT, 32),
				action(symbols[0], ParserActionType.REDUCE, 10),
				action(symbols[4], ParserActionType.REDUCE, 10),
				action(symbols[6], ParserActionType.REDUCE, 10),
				action(symbols[8], ParserActionType.REDUCE, 10),
				action(symbols[9], ParserActionType.REDUCE, 10),
				action(symbols[10], ParserActionType.REDUCE, 10),
				action(symbols[12], ParserActionType.REDUCE, 10),
				action(symbols[13], ParserActionType.REDUCE, 10),
				action(symbols[14], ParserActionType.REDUCE, 10),
				action(symbols[15], ParserActionType.REDUCE, 10),
				action(symbols[16], ParserActionType.REDUCE, 10),
				action(symbols[17], ParserActionType.REDUCE, 10)
			),
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 30),
				action(symbols[7], ParserActionType.SHIFT, 31),
				action(symbols[11], ParserActionType.SHIFT, 32),
				action(symbols[0], ParserActionType.REDUCE, 8),
				action(symbols[4], ParserActionType.REDUCE, 8),
				action(symbols[6], ParserActionType.REDUCE, 8),
				action(symbols[8], ParserActionType.REDUCE, 8),
				action(symbols[9], ParserActionType.REDUCE, 8),
				action(symbols[10], ParserActionType.REDUCE, 8),
				action(symbols[12], ParserActionType.REDUCE, 8),
				action(symbols[13], ParserActionType.REDUCE, 8),
				action(symbols[14], ParserActionType.REDUCE, 8),
				action(symbols[15], ParserActionType.REDUCE, 8),
				action(symbols[16], ParserActionType.REDUCE, 8),
				action(symbols[17], ParserActionType.REDUCE, 8)
			),
			parserState(
				action(symbols[3], ParserActionType.SHIFT, 30),
				action(symbols[7], ParserActionType.SHIFT, 31),
				action(symbols[11], ParserActionType.SHIFT, 32),
				action(symbols[0], ParserActionType.REDUCE, 9),
				action(symbols[4], ParserActionType.REDUCE, 9),
				action(symbols[6], ParserActionType.REDUCE, 9),
				action(symbols[8], ParserActionType.REDUCE, 9),
				action(symbols[9], ParserActionType.REDUCE, 9),
				action(symbols[10], ParserActionType.REDUCE, 9),
				action(symbols[12], ParserActionType.REDUCE, 9),
				action(symbols[13], ParserActionType.REDUCE, 9),
				action(symbols[14], ParserActionType.REDUCE, 9),
				action(symbols[15], ParserActionType.REDUCE, 9),
				action(symbols[16], ParserActionType.REDUCE, 9),
				action(symbols[17], ParserActionType.REDUCE, 9)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 20),
				action(symbols[8], ParserActionType.SHIFT, 21),
				action(symbols[10], ParserActionType.SHIFT, 22),
				action(symbols[0], ParserActionType.REDUCE, 3),
				action(symbols[6], ParserActionType.REDUCE, 3),
				action(symbols[9], ParserActionType.REDUCE, 3),
				action(symbols[12], ParserActionType.REDUCE, 3),
				action(symbols[13], ParserActionType.REDUCE, 3),
				action(symbols[14], ParserActionType.REDUCE, 3),
				action(symbols[15], ParserActionType.REDUCE, 3),
				action(symbols[16], ParserActionType.REDUCE, 3),
				action(symbols[17], ParserActionType.REDUCE, 3)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 20),
				action(symbols[8], ParserActionType.SHIFT, 21),
				action(symbols[10], ParserActionType.SHIFT, 22),
				action(symbols[0], ParserActionType.REDUCE, 5),
				action(symbols[6], ParserActionType.REDUCE, 5),
				action(symbols[9], ParserActionType.REDUCE, 5),
				action(symbols[12], ParserActionType.REDUCE, 5),
				action(symbols[13], ParserActionType.REDUCE, 5),
				action(symbols[14], ParserActionType.REDUCE, 5),
				action(symbols[15], ParserActionType.REDUCE, 5),
				action(symbols[16], ParserActionType.REDUCE, 5),
				action(symbols[17], ParserActionType.REDUCE, 5)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 20),
				action(symbols[8], ParserActionType.SHIFT, 21),
				action(symbols[10], ParserActionType.SHIFT, 22),
				action(symbols[0], ParserActionType.REDUCE, 2),
				action(symbols[6], ParserActionType.REDUCE, 2),
				action(symbols[9], ParserActionType.REDUCE, 2),
				action(symbols[12], ParserActionType.REDUCE, 2),
				action(symbols[13], ParserActionType.REDUCE, 2),
				action(symbols[14], ParserActionType.REDUCE, 2),
				action(symbols[15], ParserActionType.REDUCE, 2),
				action(symbols[16], ParserActionType.REDUCE, 2),
				action(symbols[17], ParserActionType.REDUCE, 2)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 20),
				action(symbols[8], ParserActionType.SHIFT, 21),
				action(symbols[10], ParserActionType.SHIFT, 22),
				action(symbols[0], ParserActionType.REDUCE, 1),
				action(symbols[6], ParserActionType.REDUCE, 1),
				action(symbols[9], ParserActionType.REDUCE, 1),
				action(symbols[12], ParserActionType.REDUCE, 1),
				action(symbols[13], ParserActionType.REDUCE, 1),
				action(symbols[14], ParserActionType.REDUCE, 1),
				action(symbols[15], ParserActionType.REDUCE, 1),
				action(symbols[16], ParserActionType.REDUCE, 1),
				action(symbols[17], ParserActionType.REDUCE, 1)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 20),
				action(symbols[8], ParserActionType.SHIFT, 21),
				action(symbols[10], ParserActionType.SHIFT, 22),
				action(symbols[0], ParserActionType.REDUCE, 4),
				action(symbols[6], ParserActionType.REDUCE, 4),
				action(symbols[9], ParserActionType.REDUCE, 4),
				action(symbols[12], ParserActionType.REDUCE, 4),
				action(symbols[13], ParserActionType.REDUCE, 4),
				action(symbols[14], ParserActionType.REDUCE, 4),
				action(symbols[15], ParserActionType.REDUCE, 4),
				action(symbols[16], ParserActionType.REDUCE, 4),
				action(symbols[17], ParserActionType.REDUCE, 4)
			),
			parserState(
				action(symbols[4], ParserActionType.SHIFT, 20),
				action(symbols[8], ParserActionType.SHIFT, 21),
				action(symbols[10], ParserActionType.SHIFT, 22),
				action(symbols[0], ParserActionType.REDUCE, 6),
				action(symbols[6], ParserActionType.REDUCE, 6),
				action(symbols[9], ParserActionType.REDUCE, 6),
				action(symbols[12], ParserActionType.REDUCE, 6),
				action(symbols[13], ParserActionType.REDUCE, 6),
				action(symbols[14], ParserActionType.REDUCE, 6),
				action(symbols[15], ParserActionType.REDUCE, 6),
				action(symbols[16], ParserActionType.REDUCE, 6),
				action(symbols[17], ParserActionType.REDUCE, 6)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 16),
				action(symbols[3], ParserActionType.REDUCE, 16),
				action(symbols[4], ParserActionType.REDUCE, 16),
				action(symbols[6], ParserActionType.REDUCE, 16),
				action(symbols[7], ParserActionType.REDUCE, 16),
				action(symbols[8], ParserActionType.REDUCE, 16),
				action(symbols[9], ParserActionType.REDUCE, 16),
				action(symbols[10], ParserActionType.REDUCE, 16),
				action(symbols[11], ParserActionType.REDUCE, 16),
				action(symbols[12], ParserActionType.REDUCE, 16),
				action(symbols[13], ParserActionType.REDUCE, 16),
				action(symbols[14], ParserActionType.REDUCE, 16),
				action(symbols[15], ParserActionType.REDUCE, 16),
				action(symbols[16], ParserActionType.REDUCE, 16),
				action(symbols[17], ParserActionType.REDUCE, 16),
				action(symbols[18], ParserActionType.REDUCE, 16)
			),
			parserState(
				action(symbols[18], ParserActionType.SHIFT, 29),
				action(symbols[0], ParserActionType.REDUCE, 14),
				action(symbols[3], ParserActionType.REDUCE, 14),
				action(symbols[4], ParserActionType.REDUCE, 14),
				action(symbols[6], ParserActionType.REDUCE, 14),
				action(symbols[7], ParserActionType.REDUCE, 14),
				action(symbols[8], ParserActionType.REDUCE, 14),
				action(symbols[9], ParserActionType.REDUCE, 14),
				action(symbols[10], ParserActionType.REDUCE, 14),
				action(symbols[11], ParserActionType.REDUCE, 14),
				action(symbols[12], ParserActionType.REDUCE, 14),
				action(symbols[13], ParserActionType.REDUCE, 14),
				action(symbols[14], ParserActionType.REDUCE, 14),
				action(symbols[15], ParserActionType.REDUCE, 14),
				action(symbols[16], ParserActionType.REDUCE, 14),
				action(symbols[17], ParserActionType.REDUCE, 14)
			),
			parserState(
				action(symbols[18], ParserActionType.SHIFT, 29),
				action(symbols[0], ParserActionType.REDUCE, 12),
				action(symbols[3], ParserActionType.REDUCE, 12),
				action(symbols[4], ParserActionType.REDUCE, 12),
				action(symbols[6], ParserActionType.REDUCE, 12),
				action(symbols[7], ParserActionType.REDUCE, 12),
				action(symbols[8], ParserActionType.REDUCE, 12),
				action(symbols[9], ParserActionType.REDUCE, 12),
				action(symbols[10], ParserActionType.REDUCE, 12),
				action(symbols[11], ParserActionType.REDUCE, 12),
				action(symbols[12], ParserActionType.REDUCE, 12),
				action(symbols[13], ParserActionType.REDUCE, 12),
				action(symbols[14], ParserActionType.REDUCE, 12),
				action(symbols[15], ParserActionType.REDUCE, 12),
				action(symbols[16], ParserActionType.REDUCE, 12),
				action(symbols[17], ParserActionType.REDUCE, 12)
			),
			parserState(
				action(symbols[18], ParserActionType.SHIFT, 29),
				action(symbols[0], ParserActionType.REDUCE, 13),
				action(symbols[3], ParserActionType.REDUCE, 13),
				action(symbols[4], ParserActionType.REDUCE, 13),
				action(symbols[6], ParserActionType.REDUCE, 13),
				action(symbols[7], ParserActionType.REDUCE, 13),
				action(symbols[8], ParserActionType.REDUCE, 13),
				action(symbols[9], ParserActionType.REDUCE, 13),
				action(symbols[10], ParserActionType.REDUCE, 13),
				action(symbols[11], ParserActionType.REDUCE, 13),
				action(symbols[12], ParserActionType.REDUCE, 13),
				action(symbols[13], ParserActionType.REDUCE, 13),
				action(symbols[14], ParserActionType.REDUCE, 13),
				action(symbols[15], ParserActionType.REDUCE, 13),
				action(symbols[16], ParserActionType.REDUCE, 13),
				action(symbols[17], ParserActionType.REDUCE, 13)
			),
			parserState(
				action(symbols[0], ParserActionType.REDUCE, 26),
				action(symbols[3], ParserActionType.REDUCE, 26),
				action(symbols[4], ParserActionType.REDUCE, 26),
				action(symbols[6], ParserActionType.REDUCE, 26),
				action(symbols[7], ParserActionType.REDUCE, 26),
				action(symbols[8], ParserActionType.REDUCE, 26),
				action(symbols[9], ParserActionType.REDUCE, 26),
				action(symbols[10], ParserActionType.REDUCE, 26),
				action(symbols[11], ParserActionType.REDUCE, 26),
				action(symbols[12], ParserActionType.REDUCE, 26),
				action(symbols[13], ParserActionType.REDUCE, 26),
				action(symbols[14], ParserActionType.REDUCE, 26),
				action(symbols[15], ParserActionType.REDUCE, 26),
				action(symbols[16], ParserActionType.REDUCE, 26),
				action(symbols[17], ParserActionType.REDUCE, 26),
				action(symbols[18], ParserActionType.REDUCE, 26)
			),
			parserState(
				action(symbols[5], ParserActionType.SHIFT, 1),
				action(symbols[8], ParserActionType.SHIFT, 2),
				action(symbols[10], ParserActionType.SHIFT, 3),
				action(symbols[19], ParserActionType.SHIFT, 4),
				action(symbols[20], ParserActionType.SHIFT, 5),
				action(symbols[21], ParserActionType.SHIFT, 6),
				action(symbols[22], ParserActionType.SHIFT, 35),
				action(symbols[23], ParserActionType.SHIFT, 7),
				action(symbols[24], ParserActionType.GOTO, 8),
				action(symbols[25], ParserActionType.GOTO, 54),
				action(symbols[27], ParserActionType.GOTO, 9),
				action(symbols[28], ParserActionType.GOTO, 38),
				action(symbols[29], ParserActionType.GOTO, 11),
				action(symbols[30], ParserActionType.GOTO, 12),
				action(symbols[31], ParserActionType.GOTO, 13),
				action(symbols[33], ParserActionType.GOTO, 15)
			),
			parserState(
				action(symbols[6], ParserActionType.REDUCE, 28),
				action(symbols[9], ParserActionType.REDUCE, 28)
			)
		});
		return grammar;
	}
}
