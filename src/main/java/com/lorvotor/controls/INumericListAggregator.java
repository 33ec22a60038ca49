/*
 * List aggregator specialised to Number values, with runtime type information.
 */
package com.lorvotor.controls;

public interface INumericListAggregator extends IListAggregator__1<Number>
{
	public TypeInfo getTypeInfo();
}
