/*
 * Addition node of the expression tree; accept short-circuits on the first false visitor result.
 */
package com.lorvotor.controls;

public class Add extends Aditive
{
    public Add(IExp l, IExp r)
    {
        super(BinaryOperators.ADD, l, r);
    }

    @Override
    public boolean accept(IExpVisitor visitor)
    {
        return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
    }
}
