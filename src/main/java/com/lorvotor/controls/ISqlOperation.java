/*
 * Field expression applying an operator string to a list of field operands.
 */
package com.lorvotor.controls;

public interface ISqlOperation extends ISqlFieldExpression
{
	IList__1<ISqlFieldExpression> getOperands();
	String getOperator();
}
