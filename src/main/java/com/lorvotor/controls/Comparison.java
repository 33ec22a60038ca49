package com.lorvotor.controls;

/**
 * Represents logical comparison expression.
 */
public abstract class Comparison extends BinaryExp
{
	/**
	 * Initializes a new instance of the <see cref="T:Lorvotor.Analytics.Comparison"/> class.
	 * 
	 * @param o Binary operator.
	 * @param l Left expression.
	 * @param r Right expression.
	 */
	public Comparison(com.lorvotor.controls.BinaryOperators o, com.lorvotor.controls.IExp l, com.lorvotor.controls.IExp r)
	{
		super(o, l, r);
	}

	/** @hidden @internal */
	public boolean accept(IExpVisitor visitor)
	{
		// If visitEnter returns false, the operands and visitLeave are skipped. visitLeave runs
		// only when every earlier step returned true.
		return visitor.visitEnter(this) && super.accept(visitor) && visitor.visitLeave(this);
	}
}
