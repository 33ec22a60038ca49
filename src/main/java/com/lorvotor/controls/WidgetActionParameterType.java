package com.lorvotor.controls;

/**
 * Where a widget action's navigation parameter takes its value from.
 */
public enum WidgetActionParameterType
{
	COLUMN,
	LITERAL,
	GLOBAL_FILTER
}
