package com.lorvotor.controls;

/// <summary>
/// Decoration that creates the Modulus operation of the
/// left and right side parameter.
/// </summary>
public class Modulus extends Multiplicative
{
    /// <summary>
    /// Creates the Modulus operation of the
    /// left and right side parameter.
    /// </summary>
    public Modulus(IExp l, IExp r)
    {
        // Modulus is stored as a multiplicative binary expression.
        super(BinaryOperators.MODULUS, l, r);
    }

    @Override
    public boolean accept(IExpVisitor v)
    {
        // If visitEnter returns false, the children and visitLeave are skipped. A false result
        // stops the rest of the walk.
        return v.visitEnter(this) && super.accept(v) && v.visitLeave(this);
    }
}
