package com.lorvotor.controls;

/**
 * Typed counterpart of IEnumerable; each call to getEnumerator starts a new pass.
 */
public interface IEnumerable__1<T> extends IEnumerable, IHasTypeParameters
{
	IEnumerator__1<T> getEnumerator();
}
