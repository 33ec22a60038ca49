package com.lorvotor.controls;

/**
 * The kind of a grammar symbol: nonterminals are built by productions, content and noise come
 * from the lexer, and the group symbols open and close a lexical group.
 */
public enum SymbolType
{
	NONTERMINAL,
	CONTENT,
	NOISE,
	END,
	GROUP_START,
	GROUP_END,
	ERROR,
	/**
	 * Reported by a token that has no symbol.
	 */
	NONE
}
