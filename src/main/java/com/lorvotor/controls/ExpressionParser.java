/*
 * Turns an expression-language string into an IExp tree by driving a table-driven parser built
 * from a shared grammar instance. The constructor sets the grammar and then builds the parser from
 * it. parse feeds the text to that parser and steps it in a loop. Each time a production is
 * reduced, buildExpression replaces the raw reduction with an IExp node made from children already
 * converted, so the tree grows bottom-up and the accepted reduction is its root. Any error status
 * ends the loop with a ParserException.
 */
package com.lorvotor.controls;


/** 
 Parser for parsing expression language strings as defined in formula properties. 
*/
public class ExpressionParser implements IExpressionParser
{
	private com.lorvotor.controls.Grammar setGrammar(Grammar value)
	{
		this._grammar = value;
		return value;
	}

	private com.lorvotor.controls.Grammar _grammar;
	private Grammar getGrammar()
	{
		return this._grammar;
	}

	private Parser setParser(Parser value)
	{
		this._parser = value;
		return value;
	}

	private Parser _parser;
	private Parser getParser()
	{
		return this._parser;
	}

	/** 
	 Creates a new instance of ExpressionParser. 
	*/
	public ExpressionParser()
	{
		// The grammar must be stored first because the Parser on the next line is built from
		// getGrammar().
		this.setGrammar(ReportPlusExpressionsLanguage.instance);
		this.setParser(new Parser(this.getGrammar(), true));
	}

	/** 
	 Parses an expression. 
	*/
	public IExp parse(String expression)
	{
		// Each call reopens the same parser object with the new text, so the parser held in the
		// field carries the state of the current parse.
		this.getParser().open(new StringReader(expression));

		ParseMessage status;
		// Runs until ACCEPT returns or an error status throws; any other status falls to default
		// and the next step runs.
		while (true) {
			status = this.getParser().parse();
			switch (status)
			{
				case REDUCTION:
					// Storing the built IExp back as the current reduction is what lets later
					// reductions read IExp children through getData instead of raw reductions.
					this.getParser().setCurrentReduction(buildExpression((Reduction)this.getParser().getCurrentReduction()));
					break;
				case ACCEPT:
					// By acceptance every reduction has been replaced, so the current reduction is
					// the IExp for the whole input.
					return (IExp)this.getParser().getCurrentReduction();
				case NOT_LOADED_ERROR:
				case INTERNAL_ERROR:
				case LEXICAL_ERROR:
				case SYNTAX_ERROR:
				case GROUP_ERROR:
					// The exception carries the status, the position, the current token and the
					// expected symbols.
					ParserException ex = new ParserException(status, this.getParser().getCurrentPosition(), this.getParser().getCurrentToken(), this.getParser().getExpectedSymbols());
					throw ex;
				default:
					break;
			}
		}
	}

	/**
	 * Maps one reduction to an IExp by its production's table index; getData returns token text
	 * (String) for terminals and IExp nodes for nonterminals already built. For binary
	 * productions, the symbol at index 2 becomes the first constructor argument and index 0 the
	 * second, while index 1 is not read.
	 */
	private static IExp buildExpression(Reduction reduction)
	{
		IExp exp = null;
		switch (ProductionIndex.valueOf(reduction.getParent().getTableIndex()))
		{
			case BASIC_EXPRESSION_STRING_LITERAL:
			{
				exp = new StringLiteral((String)reduction.getData(0));
				break;
			}
			case VALUE_EXPRESSION_NUMERIC_LITERAL:
			{
				// The token text is parsed with Double.parseDouble, so "2.5" becomes 2.5; text it
				// cannot parse throws NumberFormatException.
				exp = new NumericLiteral(Double.parseDouble((String)reduction.getData(0)));
				break;
			}
			case VALUE_EXPRESSION_COLUMN_REFERENCE:
			{
				exp = new RPColumnReference((String)reduction.getData(0));
				break;
			}
			case ARGUMENT_EXPRESSION_PARAMETER_PLACEHOLDER:
			{
				exp = new ParameterPlaceholder((String)reduction.getData(0));
				break;
			}
			case COMPARATIVE_EXPRESSION_EQUAL:
			{
				exp = new Equals((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case COMPARATIVE_EXPRESSION_NOT_EQUAL:
			{
				exp = new NotEquals((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case COMPARATIVE_EXPRESSION_LESS_THAN:
			{
				// The boolean separates strict from inclusive comparison: LESS_THAN passes true
				// and LESS_THAN_OR_EQUAL passes false, and GreaterThan below follows the same
				// pattern.
				exp = new LessThan((IExp)reduction.getData(2), (IExp)reduction.getData(0), true);
				break;
			}
			case COMPARATIVE_EXPRESSION_LESS_THAN_OR_EQUAL:
			{
				exp = new LessThan((IExp)reduction.getData(2), (IExp)reduction.getData(0), false);
				break;
			}
			case COMPARATIVE_EXPRESSION_GREATER_THAN:
			{
				exp = new GreaterThan((IExp)reduction.getData(2), (IExp)reduction.getData(0), true);
				break;
			}
			case COMPARATIVE_EXPRESSION_GREATER_THAN_OR_EQUAL:
			{
				exp = new GreaterThan((IExp)reduction.getData(2), (IExp)reduction.getData(0), false);
				break;
			}
			case ADDITIVE_EXPRESSION_PLUS:
			{
				exp = new Add((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case ADDITIVE_EXPRESSION_MINUS:
			{
				exp = new Subtracts((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case ADDITIVE_EXPRESSION_CONCAT:
			{
				exp = new Concat((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case MULTIPLICATIVE_EXPRESSION_TIMES:
			{
				exp = new Multiply((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case MULTIPLICATIVE_EXPRESSION_DIVISION:
			{
				exp = new Divide((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case MULTIPLICATIVE_EXPRESSION_MODULUS:
			{
				exp = new Modulus((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case EXPONENTIAL_EXPRESSION_POWER:
			{
				exp = new Power((IExp)reduction.getData(2), (IExp)reduction.getData(0));
				break;
			}
			case BASIC_EXPRESSION_MINUS:
			{
				// Unary sign on the operand at index 0: minus passes true, plus passes false.
				exp = new Signed((IExp)reduction.getData(0), true);
				break;
			}
			case BASIC_EXPRESSION_PLUS:
			{
				exp = new Signed((IExp)reduction.getData(0), false);
				break;
			}
			case FUNCTIONCALL_EXPRESSION_IDENTIFIER_LP_RP1:
			{
				// With arguments, the name comes from index 3 and the argument node from index 1;
				// the form without arguments reads the name from index 2 and gets an empty
				// Arguments.
				exp = new FunctionCall((String)reduction.getData(3), (IExp)reduction.getData(1));
				break;
			}
			case FUNCTIONCALL_EXPRESSION_IDENTIFIER_LP_RP2:
			{
				exp = new FunctionCall((String)reduction.getData(2), new Arguments());
				break;
			}
			case ARGUMENTS_LIST_EXPRESSION_COMMA:
			{
				// A comma list becomes Arguments over a two-element list, with index 2 added
				// before index 0.
				exp = new Arguments(new Object() {
					public List__1<IExp> invoke(
)
					{
						List__1<IExp> ret = new List__1<IExp>(new TypeInfo(IExp.class));
						ret.add((IExp)reduction.getData(2));
						ret.add((IExp)reduction.getData(0));
						return ret;
					}
				}.invoke()
);
				break;
			}
			case VALUE_EXPRESSION_LP_RP:
			{
				// Parentheses add no node; the inner IExp at index 1 passes through unchanged.
				exp = (IExp)reduction.getData(1);
				break;
			}
			default:
				// Every production the parser can reduce needs a case here, or parsing stops with
				// this exception.
				throw new UnsupportedOperationException("Invalid Parser state");
		}

		return exp;
	}
}
