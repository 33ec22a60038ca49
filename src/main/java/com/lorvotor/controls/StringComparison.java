package com.lorvotor.controls;

/**
 * How StringHelper.compare compares two strings. Current and invariant culture compare alike.
 */
enum StringComparison
{
	CURRENTCULTURE,
	CURRENTCULTUREIGNORECASE,
	INVARIANTCULTURE,
	INVARIANTCULTUREIGNORECASE
}
