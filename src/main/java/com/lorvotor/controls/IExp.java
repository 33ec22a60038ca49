package com.lorvotor.controls;

/**
* Provides a means for executing an (as yet unspecified) operation defined on the class hierarchy without adding function members to all the relevant classes themselves.
*/
public interface IExp
{
	/**
	* Performs a specified action on an expression
	* @param visitor the expression visitor to apply to this expression.
	* @return boolean that says if further expressions are to be visited.
	*/
	boolean accept(IExpVisitor visitor);
}
