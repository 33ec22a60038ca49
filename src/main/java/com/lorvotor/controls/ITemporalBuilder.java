/*
 * Accepts rows of values and runs an action over row lists.
 */
package com.lorvotor.controls;

public interface ITemporalBuilder
{
	void addRow(IList__1<Object> rows);
	void processData(Action__1<IList__1<Object>> action);
}
