/*
 * Pivot dimension settings: a date aggregation type, aggregator and formatter functions, and a
 * reverse-order flag.
 */
package com.lorvotor.controls;

public interface IPivotDimension extends IPivotElement
{
	DateAggregationType getAggregationType();
	Func__2<Object, Object> getAggregator();
	Func__2<Object, String> getFormatter();
	boolean getReverseOrder();
}
