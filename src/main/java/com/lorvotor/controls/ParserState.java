/*
 * One row of the parser table: a list of actions, searched by symbol.
 */
package com.lorvotor.controls;

public class ParserState extends List__1<ParserAction>
{
	public ParserState()
	{
		super(new TypeInfo(ParserAction.class));
	}
	
	
    /**
     * Returns the first action whose symbol equals the given one, or firstOrDefault's default when
     * none match; Parser treats a null result as a syntax error.
     */
    public ParserAction getItem(Symbol symbol)
    { 
        // The holder gives the anonymous predicate an effectively final reference to the symbol.
        final class GetItemState
    	{
    		public Symbol symbol;
    		public Symbol getSymbol() {
				return symbol;
			}
			public void setSymbol(Symbol symbol) {
				this.symbol = symbol;
			}
    	}
    	GetItemState closure = new GetItemState();
    	closure.setSymbol(symbol);
        return EnumerableLinq.firstOrDefault(new TypeInfo(ParserAction.class),this,new Func__2<ParserAction,Boolean>()
        {
        	public Boolean invoke(ParserAction action)
        	{
        		return action.getSymbol().equals(closure.getSymbol());
        	}
		});
    }

	@Override
	public String toString()
	{
      return TypeHelperString.join(new TypeInfo(ParserAction.class), ", ", this);
	}
}
