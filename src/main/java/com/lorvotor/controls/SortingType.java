/*
 * Names three sort states: unsorted, ascending and descending order.
 */
package com.lorvotor.controls;

public enum SortingType
{
	NONE,
	ASC,
	DESC
}
