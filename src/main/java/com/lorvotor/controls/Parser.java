/*
 * Runs a table-driven shift-reduce parse over characters read from an ITextReader. The Grammar's
 * lexer states turn characters into tokens, and its parser states and productions decide whether
 * to shift, reduce or accept. open must be called first: it resets the buffer, positions, token
 * queue, expected symbols and stack, then pushes a start token holding the initial parser state.
 * Each parse call then lexes with lookahead and consumeBuffer, acts through parseToken and
 * gotoState, and returns at every normal reduction, at accept or on an error. Callers therefore
 * call parse repeatedly, reading getCurrentReduction between calls.
 */
package com.lorvotor.controls;

public class Parser
{
	// :constructors
	public Parser(Grammar grammar, boolean trim)
	{
		this.setGrammar(grammar);
		this.setCurrentPosition(new Position());
		this.setWorkingPosition(new Position());
		this.setInputTokens(new TokenQueueStack());
		this.setExpectedSymbols(new List__1<Symbol>(new TypeInfo(Symbol.class)));
		this.setStack(new Stack__1<Token>(new TypeInfo(Token.class)));
		// When true, reductions that pass containsOneNonTerminal relabel the existing token
		// instead of building a Reduction, and parse does not stop for them.
		this.setTrimReductions(trim);
	}
	
	// :properties
	private boolean _trimReductions;
	public boolean setTrimReductions(boolean value)
	{
		_trimReductions = value;
		return value;
	}
	public boolean getTrimReductions()
	{
		return _trimReductions;
	}
	
	private Token _currentToken;
	private Token setCurrentToken(Token value)
	{
		_currentToken = value;
		return value;
	}
	/**
	 * After open this is the start token; during parsing it is the token at the top of the input
	 * queue in the latest parse iteration.
	 */
	public Token getCurrentToken()
	{
		return _currentToken;
	}
	
	private Position _currentPosition;
	private Position setCurrentPosition(Position value)
	{
		_currentPosition = value;
		return value;
	}
	public Position getCurrentPosition()
	{
		return _currentPosition;
	}
	
	public Object setCurrentReduction(Object value)
	{
		// Replaces the data of the top stack token only after an accept or a normal reduction;
		// otherwise the value is ignored but still returned.
		if (this.getHaveReduction()) this.getStack().peek().setData(value);
			return value;
	}
	public Object getCurrentReduction()
	{
		// Null unless the last parser action was an accept or a normal reduction.
		return this.getHaveReduction() ? this.getStack().peek().getData() : null;
	}
	
	private List__1<Symbol> _expectedSymbols;
	private List__1<Symbol> setExpectedSymbols(List__1<Symbol> value)
	{
		_expectedSymbols = value;
		return value;
	}
	public List__1<Symbol> getExpectedSymbols()
	{
		return _expectedSymbols;
	}
	
	private ITextReader _source;
	private ITextReader setSource(ITextReader value)
	{
		_source = value;
		return value;
	}
	private ITextReader getSource()
	{
		return _source;
	}
	
	private Grammar _grammar;
	private Grammar setGrammar(Grammar value)
	{
		_grammar = value;
		return value;
	}
	private Grammar getGrammar()
	{
		return _grammar;
	}
	
	/**
	 * Tokens already lexed but not yet shifted; a token stays here while reductions run against
	 * it.
	 */
	private TokenQueueStack _inputTokens;
	private TokenQueueStack setInputTokens(TokenQueueStack value)
	{
		_inputTokens = value;
		return value;
	}
	private TokenQueueStack getInputTokens()
	{
		return _inputTokens;
	}
	
	/**
	 * Parse stack; each token records the parser state entered after it, which gotoState reads
	 * back once tokens above it are popped.
	 */
	private Stack__1<Token> _stack;
	private Stack__1<Token> setStack(Stack__1<Token> value)
	{
		_stack = value;
		return value;
	}
	private Stack__1<Token> getStack()
	{
		return _stack;
	}
	
	/**
	 * Characters read from the source but not yet consumed; index 0 is the first character of the
	 * next token.
	 */
	private String _lookaheadBuffer;
	private String setLookaheadBuffer(String value)
	{
		_lookaheadBuffer = value;
		return value;
	}
	private String getLookaheadBuffer()
	{
		return _lookaheadBuffer;
	}
	
	/**
	 * Row index into the grammar's parser states.
	 */
	private int _currentParserState;
	private int setCurrentParserState(int value)
	{
		_currentParserState = value;
		return value;
	}
	private int getCurrentParserState()
	{
		return _currentParserState;
	}
	
	/**
	 * Line and column of the next unconsumed character, advanced only by consumeBuffer and cloned
	 * into each new token.
	 */
	private Position _workingPosition;
	private Position setWorkingPosition(Position value)
	{
		_workingPosition = value;
		return value;
	}
	private Position getWorkingPosition()
	{
		return _workingPosition;
	}
	
	private boolean _haveReduction;
	private boolean setHaveReduction(boolean value)
	{
		_haveReduction = value;
		return value;
	}
	private boolean getHaveReduction()
	{
		return _haveReduction;
	}
	
	// :methods
	public void open(ITextReader reader)
	{
	    this.setSource(reader);
	    this.setHaveReduction(false);
	    this.setLookaheadBuffer("");
	    this.setCurrentParserState(this.getGrammar().getInitialParserState());
	
	    Token token = new Token();
	    token.setState(this.getCurrentParserState());
	    this.setCurrentToken(token);
	
	    // Chains the column and line setters of the working and current positions, each setter's
	    // return value feeding the next, starting from 0.
	    this.getCurrentPosition().setLine(this.getCurrentPosition().setColumn(this.getWorkingPosition().setLine(this.getWorkingPosition().setColumn(0))));
	    
	    this.getInputTokens().clear();
	    this.getExpectedSymbols().clear();
	    this.getStack().clear();
	    
	    // The start token sits at the bottom, so gotoState always finds a state to peek even when
	    // a reduction pops every other token.
	    this.getStack().push(this.getCurrentToken());
	}

	public ParseMessage parse()
	{
		ParseResult action;
	    
	    while (true)
	    {
	        // get next token
	        if (!EnumerableLinq.any(new TypeInfo(Token.class), getInputTokens())) this.getInputTokens().push(this.produceToken());

	        // get next token from queue
	        Token token = this.getInputTokens().top();
	        // The token stays queued until shifted, so after an eliminated reduction the same
	        // token is parsed again in the new state.
	        this.setCurrentToken(token);
	        this.getCurrentPosition().setLine(token.getPosition().getLine());
	        this.getCurrentPosition().setColumn(token.getPosition().getColumn());
	        switch (token.getType())
	        {
	            // The error token is not removed, so calling parse again returns the same lexical
	            // error.
	            case ERROR: return ParseMessage.LEXICAL_ERROR;
	            case NOISE: this.getInputTokens().pop(); break;
	            default:
	                action = this.parseToken(token);
	                switch (action)
	                {
	                    // Only a shift removes the token, making the next iteration lex a new one.
	                    case SHIFT: this.getInputTokens().dequeue(); break;
	                    case ACCEPT: return ParseMessage.ACCEPT;
	                    case INTERNAL_ERROR: return ParseMessage.INTERNAL_ERROR;
	                    case SYNTAX_ERROR: return ParseMessage.SYNTAX_ERROR;
	                    // Returning here lets the caller read the new Reduction through
	                    // getCurrentReduction before parsing continues.
	                    case REDUCE_NORMAL: return ParseMessage.REDUCTION;
	                }
	                // Results not matched above, such as an eliminated reduction, keep looping
	                // with the same queued token.
	                break;
	        }
	    }
	}
	
	/**
	 * Selects the actions whose symbols are reported as expected after a syntax error: content,
	 * group start, group end and end.
	 */
	private static boolean expectedSymbol(ParserAction action)
	{
	    return action.getSymbol().getType() == SymbolType.CONTENT ||
	        action.getSymbol().getType() == SymbolType.GROUP_START ||
	        action.getSymbol().getType() == SymbolType.GROUP_END ||
	        action.getSymbol().getType() == SymbolType.END;
	}
	private ParseResult parseToken(Token token)
	{
		final class ParseTokenState
    	{
    		public Production production;
    		public Production getProduction() {
				return production;
			}
			public void setProduction(Production production) {
				this.production = production;
			}
			public Reduction reduction;
			public Reduction getReduction() {
				return reduction;
			}
			public void setReduction(Reduction reduction) {
				this.reduction = reduction;
			}
    	}
    	ParseTokenState closure = new ParseTokenState();
	
	    // Looks up the action for the token's symbol in the current state's row.
	    ParserAction parseAction = this.getGrammar().getParserStates()[this.getCurrentParserState()].getItem(token.getSymbol());
	    if (parseAction == null)
	    {
	        // Without an action, the expected symbols become those of the current row's actions
	        // that pass expectedSymbol; the state and stack are left unchanged.
	        this.setExpectedSymbols(EnumerableLinq.toList(new TypeInfo(Symbol.class),(EnumerableLinq.select(new TypeInfo(ParserAction.class), new TypeInfo(Symbol.class), (EnumerableLinq.where(new TypeInfo(ParserAction.class), this.getGrammar().getParserStates()[this.getCurrentParserState()], new Func__2<ParserAction, Boolean>(null, "Parser.Parser.ExpectedSymbol")
	        {
	        	public Boolean invoke(ParserAction action)
	        	{
	        		return Parser.expectedSymbol(action);
	        	}
	        })), new Func__2<ParserAction, Symbol>()
	        {
	        	public Symbol invoke(ParserAction action)
                {
	        		return action.getSymbol();
                }
			}))));
	        return ParseResult.SYNTAX_ERROR;
	    }
	        
	    // Cleared here so getCurrentReduction reflects only the action taken now.
	    this.setHaveReduction(false);
	
	    // perform parser action
	    switch (parseAction.getType())
	    {
	        case ACCEPT:
	            this.setHaveReduction(true);
	            return ParseResult.ACCEPT;
	        case SHIFT:
	            // The new state is stored on the shifted token so a later gotoState can recover it
	            // from the stack top.
	            this.setCurrentParserState(parseAction.getState());
	            token.setState(this.getCurrentParserState());
	            this.getStack().push(token);
	            return ParseResult.SHIFT;
	        case REDUCE:
	            closure.setProduction(this.getGrammar().getProductions()[parseAction.getProduction()]);
	            // Trimming pops only the top token, relabels it with the head symbol and pushes it
	            // back through gotoState.
	            if (this.getTrimReductions() && closure.getProduction().containsOneNonTerminal())
	            {
	                Token t = this.getStack().pop();
	                t.setParent(closure.getProduction().getHead());
	                return (this.gotoState(closure.getProduction(), t) ? ParseResult.REDUCE_ELIMINATED : ParseResult.SYNTAX_ERROR);
	            }
	
	            this.setHaveReduction(true);
	
	            // The selector ignores each handle symbol and pops the stack instead, so the
	            // Reduction receives the top stack tokens, one per handle symbol.
	            Reduction reduction = new Reduction(EnumerableLinq.select(new TypeInfo(Symbol.class),new TypeInfo(Token.class),closure.getProduction().getHandle(),new Func__2<Symbol,Token>()
	            {
	                public Token invoke(Symbol symbol)
                    {
	                    return Parser.this.getStack().pop();
                    }
                }));
	            reduction.setParent(closure.getProduction());
	            closure.setReduction(reduction);
	
	            Token head = new Token();
	            head.setParent(closure.getProduction().getHead());
	            // The head token carries the Reduction, which is what getCurrentReduction reads
	            // once it is pushed.
	            head.setData(closure.getReduction());
	            return (this.gotoState(closure.getProduction(), head) ? ParseResult.REDUCE_NORMAL : ParseResult.SYNTAX_ERROR);
			default:
				break;
	    }
	    // Any other action type, such as GOTO, NONE or ERROR, gives an internal error.
	    return ParseResult.INTERNAL_ERROR;
	}
	/**
	 * Reads the state on the stack top after the pops and takes the action for the production head
	 * in that row as the next state. For example, if the top holds state 4 and row 4 maps the head
	 * to value 9, the parser and head both get state 9 and the head is pushed. Returns false
	 * without pushing when the row has no entry.
	 */
	private boolean gotoState(Production production, Token head)
	{
	    int state = this.getStack().peek().getState();
	
	    ParserAction gotoAction = this.getGrammar().getParserStates()[state].getItem(production.getHead());
	    if (gotoAction == null) return false;
	
	    // setCurrentParserState returns its argument, so the token and the parser receive the same
	    // state.
	    head.setState(setCurrentParserState(gotoAction.getValue()));
	    this.getStack().push(head);
	    return true;
	}

	
	private Token produceToken()
	{
		Token token= this.lookahead();
		// Every token lookahead builds has String data, so the cast holds; the end token's empty
		// text consumes nothing.
		this.consumeBuffer(((String)token.getData()).length());
		return token;
	}

	
	/**
	 * Scans for the longest match. Starting from the initial lexer state, it follows, for each
	 * buffered character, the first edge whose character set contains it, and records the last
	 * state that has an accept symbol together with the length read. For example, if accepting
	 * states are reached after 1 and 3 characters and the 5th character has no edge, the token is
	 * the first 3 characters. Characters read beyond the match stay buffered for the next call.
	 */
	private Token lookahead()
	{
		// The anonymous predicate can capture only effectively final locals, so the changing
		// character lives in this final holder object.
		final class LookaheadState
    	{
    		public Character c;
    		public int lastAcceptState;
    		public int lastAcceptPosition;
    		public Character getC() {
				return c;
			}
			public void setC(Character c) {
				this.c = c;
			}
			public int getLastAcceptState() {
				return lastAcceptState;
			}
			public void setLastAcceptState(int lastAcceptState) {
				this.lastAcceptState = lastAcceptState;
			}
			public int getLastAcceptPosition() {
				return lastAcceptPosition;
			}
			public void setLastAcceptPosition(int lastAcceptPosition) {
				this.lastAcceptPosition = lastAcceptPosition;
			}
    	}
    	LookaheadState closure = new LookaheadState();
		
    	// Null here means the source is exhausted and the buffer is empty, which yields the
    	// end-symbol token.
    	closure.setC(this.getBuffer(0));
	
	    if (!NullUtil.nullableEquals( closure.getC(),null))
	    {
	        int position = 0;
	        int state = this.getGrammar().getInitialLexerState();
	        closure.setLastAcceptState(-1);
	        closure.setLastAcceptPosition(-1);
	
	        for (; ; position++)
	        {
	        	closure.setC(this.getBuffer(position));
	            // The end of input is treated the same as a character with no edge.
	            final LexerEdge edge = (NullUtil.nullableNotEquals( closure.getC(),null) ? EnumerableLinq.firstOrDefault(new TypeInfo(LexerEdge.class),this.getGrammar().getLexerStates()[state].getEdges(),new Func__2<LexerEdge,Boolean>()
	            {
	            	public Boolean invoke(LexerEdge e)
                    {
	            		return e.getCharacters().contains(closure.getC());
                    }
			})  : null);
	            if (edge == null)
	            {
	                if (closure.getLastAcceptState() >= 0)
	                {
	                	Token token = new Token();
	                    token.setParent(this.getGrammar().getLexerStates()[closure.getLastAcceptState()].getAccept());
	                    token.setPosition(getWorkingPosition().clone());
	                    token.setData(StringHelper.substring(getLookaheadBuffer(),0, closure.getLastAcceptPosition()));
	                    return token;
	                }
	                else
	                {
	                	Token token = new Token();
	                    token.setParent(this.getGrammar().getErrorSymbol());
	                    token.setPosition(getWorkingPosition().clone());
	                    // A one-character error token lets consumeBuffer move past the bad
	                    // character, so lexing can resume after it.
	                    token.setData(StringHelper.substring(getLookaheadBuffer(),0, 1));
	                    return token;
	                }
	            }
	            state= edge.getTarget();
	
	            if (this.getGrammar().getLexerStates()[state].getAccept() != null)
	            {
	                closure.setLastAcceptState(state);
	                // Position indexes the character just matched, so the match length is position
	                // + 1.
	                closure.setLastAcceptPosition(position + 1);
	            }
	        }
	    }
	    else
	    {
	    	Token token = new Token();
	        token.setParent(this.getGrammar().getEndSymbol());
	        token.setPosition(getWorkingPosition().clone());
	        token.setData("");
	        return token;
	    }
	}

	/**
	 * Reads from the source until index i is buffered. For example, with "ab" buffered,
	 * getBuffer(3) reads two more characters. Returns null when read returns -1 first.
	 */
	private Character getBuffer(int i)
	{
	    while (i >= getLookaheadBuffer().length())
	    {
	        int c = this.getSource().read();
	        if (c == -1) return null;
	        this.setLookaheadBuffer(this.getLookaheadBuffer() + (char)c);
	    }

	    return this.getLookaheadBuffer().charAt(i);
	}
	/**
	 * Advances the working position over the first count characters, then drops them. '\r' is
	 * skipped, '\n' adds a line and resets the column, and anything else adds a column: "a\r\nb"
	 * ends one line down at column 1.
	 */
	private void consumeBuffer(int count)
	{
	    Character c;
	    for (int i = 0; i < count; i++)
	    {
	        c = this.getBuffer(i);
	        // These characters were already buffered by lookahead, so getBuffer reads nothing here
	        // and c is non-null when unboxed for the switch.
	        switch (c)
	        {
	            case '\r':
	                break;
	            case '\n':
	            	getWorkingPosition().setLine(getWorkingPosition().getLine() + 1);
	                getWorkingPosition().setColumn(0);
	                break;
	            default:
	            	getWorkingPosition().setColumn(getWorkingPosition().getColumn() + 1);
	                break;
	        }
	    }
	    this.setLookaheadBuffer(this.getLookaheadBuffer().substring(count));
	}
}
