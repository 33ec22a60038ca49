/*
 * A binary expression node that applies the DIVIDE operator to two operand expressions.
 */
package com.lorvotor.controls;

/**
 * Division operators.
 */
 public class Divide extends Multiplicative  {
     public Divide( IExp l,  IExp r) {
        super(BinaryOperators.DIVIDE, l, r);
    }

    public  boolean accept( IExpVisitor visitor) {
        // visitLeave runs only when visitEnter and the base accept both return true.
        return (visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this));
    }
}
