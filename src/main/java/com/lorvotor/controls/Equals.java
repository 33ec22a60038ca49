/*
 * Equality comparison node whose accept calls visitEnter, then the base traversal, then
 * visitLeave, stopping at the first false.
 */
package com.lorvotor.controls;

public class Equals extends Comparison
{
    public Equals( IExp l, IExp r )
    {
        super( BinaryOperators.EQUAL, l, r );
    }

    public boolean accept( IExpVisitor visitor )
    {
        return ( visitor.visitEnter( this ) && super.accept( visitor ) && visitor.visitLeave( this ) );
    }
}
