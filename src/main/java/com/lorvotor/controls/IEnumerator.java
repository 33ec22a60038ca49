/*
 * Untyped cursor: moveNext advances and returns a boolean, and getCurrentObject reads the current
 * item.
 */
package com.lorvotor.controls;

interface IEnumerator
{
	Object getCurrentObject();

	boolean moveNext();
}
