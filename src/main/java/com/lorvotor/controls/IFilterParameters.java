/*
 * Exposes a filter's condition and expression as two strings, through getters only.
 */
package com.lorvotor.controls;

public interface IFilterParameters
{
	String getCondition();

	String getExpression();
}
