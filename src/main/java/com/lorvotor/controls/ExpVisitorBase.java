/*
 * Do-nothing expression visitor with an enter and a leave overload for each node class. Every one
 * returns true, so a subclass overrides only the nodes it cares about and the walk goes on through
 * the rest. A false from any method ends the walk. In Equals.accept, a false visitEnter skips the
 * operands and visitLeave, and accept returns false. Java binds these overloads by the
 * compile-time type of the argument, not its runtime class.
 */
package com.lorvotor.controls;

public abstract class ExpVisitorBase implements IExpVisitor
{
    /**
     * Reached only where a caller passes a reference typed as Exp, not by dispatch on the node's
     * runtime class.
     */
    public boolean visitEnter( Exp expression )
    {
        return true;
    }

    /**
     * A false leave result still makes the node's accept return false. In
     * ExpressionAnalyzer.analyze, that switches the result to the fallback string-typed info.
     */
    public boolean visitLeave( Exp expression )
    {
        return true;
    }

    /**
     * Overload for references typed as the general Literal class. Calls passing a specific literal
     * type bind to that type's overload instead.
     */
    public boolean visitEnter( Literal expression )
    {
        return true;
    }

    public boolean visitLeave( Literal expression )
    {
        return true;
    }

    /**
     * Unary and binary overloads act as catch-alls only when the caller's static type is the
     * intermediate class itself.
     */
    public boolean visitEnter( UnaryExp expression )
    {
        return true;
    }

    public boolean visitLeave( UnaryExp expression )
    {
        return true;
    }

    public boolean visitEnter( BinaryExp expression )
    {
        return true;
    }

    public boolean visitLeave( BinaryExp expression )
    {
        return true;
    }

    /**
     * Comparison overloads sit between BinaryExp and the specific comparisons such as Equals.
     * Which one runs depends on the static type the accept method passes.
     */
    public boolean visitEnter( Comparison expression )
    {
        return true;
    }

    public boolean visitLeave( Comparison expression )
    {
        return true;
    }

    /**
     * The additive and multiplicative overloads follow the same rule: they run only for calls
     * typed with that intermediate class.
     */
    public boolean visitEnter( Aditive expression )
    {
        return true;
    }

    public boolean visitLeave( Aditive expression )
    {
        return true;
    }

    public boolean visitEnter( Multiplicative expression )
    {
        return true;
    }

    public boolean visitLeave( Multiplicative expression )
    {
        return true;
    }

    /**
     * Scalar literal nodes have no children, so overriding enter alone is enough to inspect them.
     * Leave follows right after in a short-circuit chain.
     */
    public boolean visitEnter( BoolLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( BoolLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( NumericLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( NumericLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( StringLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( StringLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( DateTimeLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( DateTimeLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( DateLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( DateLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( TimeLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( TimeLiteral expression )
    {
        return true;
    }

    /**
     * Range literal overloads, one per value kind, so a visitor can treat numeric, string and date
     * or time ranges differently.
     */
    public boolean visitEnter( NumericRangeLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( NumericRangeLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( StringRangeLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( StringRangeLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( DateTimeRangeLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( DateTimeRangeLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( DateRangeLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( DateRangeLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( TimeRangeLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( TimeRangeLiteral expression )
    {
        return true;
    }

    /**
     * List literal overloads, one per value kind, matching the range group above.
     */
    public boolean visitEnter( NumericListLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( NumericListLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( StringListLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( StringListLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( DateTimeListLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( DateTimeListLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( DateListLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( DateListLiteral expression )
    {
        return true;
    }

    public boolean visitEnter( TimeListLiteral expression )
    {
        return true;
    }

    public boolean visitLeave( TimeListLiteral expression )
    {
        return true;
    }

    /**
     * Column reference node. Overriding this lets a visitor collect or check the columns an
     * expression uses.
     */
    public boolean visitEnter( RPColumnReference expression )
    {
        return true;
    }

    public boolean visitLeave( RPColumnReference expression )
    {
        return true;
    }

    /**
     * Placeholder node for a parameter. Overriding it lets a visitor find the parameters an
     * expression needs.
     */
    public boolean visitEnter( ParameterPlaceholder expression )
    {
        return true;
    }

    public boolean visitLeave( ParameterPlaceholder expression )
    {
        return true;
    }

    public boolean visitEnter( Signed expression )
    {
        return true;
    }

    public boolean visitLeave( Signed expression )
    {
        return true;
    }

    /**
     * Equals.accept passes itself typed as Equals, so this overload runs rather than the
     * Comparison one. Returning false here skips both operands.
     */
    public boolean visitEnter( Equals expression )
    {
        return true;
    }

    /**
     * Called only after visitEnter and the base traversal both returned true, because
     * Equals.accept chains them with short-circuit and.
     */
    public boolean visitLeave( Equals expression )
    {
        return true;
    }

    public boolean visitEnter( NotEquals expression )
    {
        return true;
    }

    public boolean visitLeave( NotEquals expression )
    {
        return true;
    }

    public boolean visitEnter( LessThan expression )
    {
        return true;
    }

    public boolean visitLeave( LessThan expression )
    {
        return true;
    }

    public boolean visitEnter( GreaterThan expression )
    {
        return true;
    }

    public boolean visitLeave( GreaterThan expression )
    {
        return true;
    }

    /**
     * Arithmetic operator overloads run once per operator node. A visitor overriding several of
     * them should keep returning true to let the walk continue.
     */
    public boolean visitEnter( Add expression )
    {
        return true;
    }

    public boolean visitLeave( Add expression )
    {
        return true;
    }

    public boolean visitEnter( Subtracts expression )
    {
        return true;
    }

    public boolean visitLeave( Subtracts expression )
    {
        return true;
    }

    public boolean visitEnter( Concat expression )
    {
        return true;
    }

    public boolean visitLeave( Concat expression )
    {
        return true;
    }

    public boolean visitEnter( Multiply expression )
    {
        return true;
    }

    public boolean visitLeave( Multiply expression )
    {
        return true;
    }

    public boolean visitEnter( Divide expression )
    {
        return true;
    }

    public boolean visitLeave( Divide expression )
    {
        return true;
    }

    public boolean visitEnter( Modulus expression )
    {
        return true;
    }

    public boolean visitLeave( Modulus expression )
    {
        return true;
    }

    public boolean visitEnter( Power expression )
    {
        return true;
    }

    public boolean visitLeave( Power expression )
    {
        return true;
    }

    /**
     * Function call and argument-list nodes have separate overloads, so a visitor can tell the
     * call from its arguments.
     */
    public boolean visitEnter( FunctionCall expression )
    {
        return true;
    }

    public boolean visitLeave( FunctionCall expression )
    {
        return true;
    }

    public boolean visitEnter( Arguments expression )
    {
        return true;
    }

    public boolean visitLeave( Arguments expression )
    {
        return true;
    }
}
