package com.lorvotor.controls;

/// <summary>
/// Provides base functionality for binary expressions representing additive operators.
/// </summary>
public abstract class Aditive extends BinaryExp
{
    /// <summary>
    /// Creates a new instance of <see cref="Aditive"/> representing the specified additive operator and left and right operands.
    /// </summary>
    /// <param name="o">The additive operator being represented.</param>
    /// <param name="l">The expression that represents the left operand of <paramref name="o"/>.</param>
    /// <param name="r">The expression that represents the right operand of <paramref name="o"/>.</param>
    public Aditive(BinaryOperators o, IExp l, IExp r)
    {
        super(o, l, r);
    }

    @Override
    public boolean accept(IExpVisitor visitor)
    {
        // Short-circuits: if visitEnter returns false, the operands and visitLeave are skipped.
        // The false result then stops traversal in the caller as well.
        return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
    }
}
