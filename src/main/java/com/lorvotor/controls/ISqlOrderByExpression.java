/*
 * Order-by entry: a field expression and a descending flag.
 */
package com.lorvotor.controls;

public interface ISqlOrderByExpression extends ISqlExpression
{
	ISqlFieldExpression getColumn();
	boolean getIsDescending();
}
