/*
 * Untyped enumerable that hands out an IEnumerator over its items as objects.
 */
package com.lorvotor.controls;

interface IEnumerable
{
	IEnumerator getEnumeratorObject();
}
