package com.lorvotor.controls;

public class NotEquals extends Comparison
{
    /** 
     Initializes a new instance of the <see cref="NotEquals" /> class.
    
     @param l The left expression in the comparison.
     @param r The right expression in the comparison.
    */
    public NotEquals(IExp l, IExp r)
    {
        super(BinaryOperators.NOT_EQUAL, l, r);
    }

    /** 
     Accepts the specified visitor.
    
     @param visitor The visitor.
    
     @return True if the enumeration should continue; otherwise, false.
    */
    @Override
    public boolean accept(IExpVisitor visitor)
    {
        // Short-circuits: false from visitEnter skips both operands and visitLeave, and false from
        // any step stops the enumeration.
        return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
    }
}
