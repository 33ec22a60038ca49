/*
 * Pivot measure settings: aggregation type, an integer measure index and a measure label.
 */
package com.lorvotor.controls;

public interface IPivotMeasure extends IPivotElement, IMeasureElement
{
	AggregationType getAggregationType();
	int getMeasureIndex();
	String getMeasureLabel();
}
