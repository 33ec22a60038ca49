/*
 * Names a column and the expression that computes it.
 */
package com.lorvotor.controls;

public interface IDataComputation
{
	String getColumnName();

	IExpressionInfo getComputationDescription();
}
