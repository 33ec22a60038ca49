/*
 * Compares two T values for equality and hashes a T, with the TypeInfo for T.
 */
package com.lorvotor.controls;

interface IEqualityComparer__1<T> extends IHasTypeParameters
{
	boolean equals(T x, T y);

	int getHashCode(T obj);

	TypeInfo getTypeInfo();
}
