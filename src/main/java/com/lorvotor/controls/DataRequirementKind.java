package com.lorvotor.controls;

/**
 * What a set of data requirements was built for.
 */
public enum DataRequirementKind
{
	WIDGET_DATA,
	QUICK_FILTER_VALUES,
	GLOBAL_FILTER_VALUES
}
