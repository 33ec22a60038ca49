/*
 * Binary exponentiation node. It visits in the order enter, children, leave, and stops at the
 * first visitor call that returns false.
 */
package com.lorvotor.controls;

public class Power extends BinaryExp {

    public Power(IExp l, IExp r) {
        super(BinaryOperators.POWER, l, r);

    }
	@Override
    public boolean accept(IExpVisitor visitor) {
        return (visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this));
    }	
}
