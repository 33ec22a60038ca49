/*
 * Typed cursor that adds getCurrent returning T, plus the TypeInfo for T.
 */
package com.lorvotor.controls;

interface IEnumerator__1<T> extends IEnumerator, IHasTypeParameters
{
	T getCurrent();

	TypeInfo getTypeInfo();
}
