/*
 * Declares a visitEnter and a visitLeave overload for each expression node type, from literals and
 * ranges to operators, comparisons, function calls and column references. An IExp hands itself to
 * one of these through accept, and each method returns a boolean. Java picks the overload from the
 * compile-time type of the argument, not the object's runtime class. So a node's accept must pass
 * itself typed as its own class for its own method to run.
 */
package com.lorvotor.controls;

public interface IExpVisitor
{
	/**
	 * Enter overloads follow in alphabetical order by node type. Adding a node type means adding
	 * both an enter and a leave overload here, and every implementing class must then define both
	 * before it compiles.
	 */
	boolean visitEnter(Add expression);

boolean visitEnter(Aditive expression);

boolean visitEnter(Arguments expression);

/**
 * General types such as BinaryExp and Literal have overloads of their own. A caller holding a node
 * typed as BinaryExp reaches this method even if the object's runtime class has its own overload,
 * because overload choice is made at compile time.
 */
boolean visitEnter(BinaryExp expression);

boolean visitEnter(BoolLiteral expression);

boolean visitEnter(Comparison expression);

boolean visitEnter(Concat expression);

	boolean visitEnter(DateListLiteral expression);

	boolean visitEnter(DateLiteral expression);

	boolean visitEnter(DateRangeLiteral expression);

	boolean visitEnter(DateTimeListLiteral expression);

	boolean visitEnter(DateTimeLiteral expression);

	boolean visitEnter(DateTimeRangeLiteral expression);

	boolean visitEnter(Divide expression);

	boolean visitEnter(Equals expression);

	/**
	 * Unlike its neighbours, this overload names its parameter exp. Parameter names play no part
	 * in overload resolution, so it is chosen the same way as the others.
	 */
	boolean visitEnter(Exp exp);

	boolean visitEnter(FunctionCall expression);

	boolean visitEnter(GreaterThan expression);

	boolean visitEnter(LessThan expression);

	boolean visitEnter(Literal expression);

	boolean visitEnter(Modulus expression);

boolean visitEnter(Multiplicative expression);

boolean visitEnter(Multiply expression);

	boolean visitEnter(NotEquals expression);

	boolean visitEnter(NumericListLiteral expression);

boolean visitEnter(NumericLiteral expression);

	boolean visitEnter(NumericRangeLiteral expression);

	boolean visitEnter(ParameterPlaceholder expression);

	boolean visitEnter(Power expression);

boolean visitEnter(RPColumnReference expression);

boolean visitEnter(Signed expression);

	boolean visitEnter(StringListLiteral expression);

	boolean visitEnter(StringLiteral expression);

	boolean visitEnter(StringRangeLiteral expression);

boolean visitEnter(Subtracts expression);

	boolean visitEnter(TimeListLiteral expression);

	boolean visitEnter(TimeLiteral expression);

	boolean visitEnter(TimeRangeLiteral expression);

	boolean visitEnter(UnaryExp expression);

	/**
	 * Leave overloads mirror the enter overloads type for type. An implementer that handles a node
	 * on entry has a matching method for the same type on leaving.
	 */
	boolean visitLeave(Add expression);

boolean visitLeave(Aditive expression);

boolean visitLeave(Arguments expression);

boolean visitLeave(BinaryExp expression);

boolean visitLeave(BoolLiteral expression);

boolean visitLeave(Comparison expression);

boolean visitLeave(Concat expression);

	boolean visitLeave(DateListLiteral expression);

	boolean visitLeave(DateLiteral expression);

	boolean visitLeave(DateRangeLiteral expression);

	boolean visitLeave(DateTimeListLiteral expression);

	boolean visitLeave(DateTimeLiteral expression);

	boolean visitLeave(DateTimeRangeLiteral expression);

	boolean visitLeave(Divide expression);

	boolean visitLeave(Equals expression);

	boolean visitLeave(Exp exp);

	boolean visitLeave(FunctionCall expression);

	boolean visitLeave(GreaterThan expression);

	boolean visitLeave(LessThan expression);

	boolean visitLeave(Literal expression);

	boolean visitLeave(Modulus expression);

boolean visitLeave(Multiplicative expression);

boolean visitLeave(Multiply expression);

	boolean visitLeave(NotEquals expression);

	boolean visitLeave(NumericListLiteral expression);

boolean visitLeave(NumericLiteral expression);

	boolean visitLeave(NumericRangeLiteral expression);

	boolean visitLeave(ParameterPlaceholder expression);

	boolean visitLeave(Power expression);

boolean visitLeave(RPColumnReference expression);

boolean visitLeave(Signed expression);

	boolean visitLeave(StringListLiteral expression);

	boolean visitLeave(StringLiteral expression);

	boolean visitLeave(StringRangeLiteral expression);

boolean visitLeave(Subtracts expression);

	boolean visitLeave(TimeListLiteral expression);

	boolean visitLeave(TimeLiteral expression);

	boolean visitLeave(TimeRangeLiteral expression);

boolean visitLeave(UnaryExp expression);
}
