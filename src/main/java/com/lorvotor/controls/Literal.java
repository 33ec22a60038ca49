package com.lorvotor.controls;

/**
 * A basic Literal consisting of a single value.
 * 
 */

public abstract class Literal extends Exp
{
	/**
	 * Returns the formated value.
	 */
	public abstract String getFormatedValue();
	
	public String toString()
	{
		
		return getFormatedValue();
	}
	
	/**
	 * visitLeave runs only when visitEnter returns true. A literal has no children to visit.
	 */
	public boolean accept(IExpVisitor visitor)
	{
		
		return visitor.visitEnter(this) && visitor.visitLeave(this);
	}
}
