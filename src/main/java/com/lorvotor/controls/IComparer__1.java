/*
 * Compares two T values and returns an int, and reports the TypeInfo for T.
 */
package com.lorvotor.controls;

interface IComparer__1<T> extends IHasTypeParameters
{
	int compare(T x, T y);

	TypeInfo getTypeInfo();
}
