/*
 * Aggregator whose result is a Number, with runtime type information.
 */
package com.lorvotor.controls;

public interface INumericAggregator extends IAggregator__1<Number>
{
	public TypeInfo getTypeInfo();
}
