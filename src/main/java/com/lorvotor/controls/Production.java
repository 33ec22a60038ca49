/*
 * Grammar rule made of a head symbol, a handle list of symbols and a table index. toString renders
 * it as "head ::= symbols", with the handle's symbols separated by spaces.
 */
package com.lorvotor.controls;

public class Production {
	public Production() {
	}
	private Symbol _head;
	public Symbol setHead(Symbol value) {
		_head = value;
		return value;
	}
	public Symbol getHead() {
		return _head;
	}
	private List__1<Symbol> _handle;
	public List__1<Symbol> setHandle(List__1<Symbol> value) {
		_handle = value;
		return value;
	}
	public List__1<Symbol> getHandle() {
		return _handle;
	}
	private int _tableIndex;
	public int setTableIndex(int value) {
		_tableIndex = value;
		return value;
	}
	public int getTableIndex() {
		return _tableIndex;
	}
	/**
	 * True only when the handle holds exactly one symbol and that symbol is a NONTERMINAL. For
	 * example, A ::= B with B a nonterminal gives true, while A ::= B c gives false. The handle
	 * must be set first, or the call throws a NullPointerException.
	 */
	public boolean containsOneNonTerminal() {
		return this.getHandle().getCount() == 1 && EnumerableLinq.all(new TypeInfo(Symbol.class), this.getHandle(), new Func__2<Symbol, Boolean>() {
			@Override
			public Boolean invoke(Symbol s) {
				return s.getType() == SymbolType.NONTERMINAL;
			}
		});
	}
	@Override
	public String toString() {
		return com.lorvotor.controls.StringHelper.format("{0} ::= {1}", this.getHead(), com.lorvotor.controls.TypeHelperString.join(new TypeInfo(Symbol.class), " ", this.getHandle()));
	}
}
