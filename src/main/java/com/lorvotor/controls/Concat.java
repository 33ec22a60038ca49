/*
 * An ADD binary expression whose accept runs visitEnter, the base traversal, then visitLeave,
 * stopping at the first false.
 */
package com.lorvotor.controls;

public class Concat extends Aditive
{
    public Concat(IExp l, IExp r)
    {
        super(BinaryOperators.ADD, l, r);
    }

    public boolean accept(IExpVisitor visitor)
    {
        return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
    }
}
