package com.lorvotor.controls;

/**
 * A collection backed by an array, which asArray hands out without copying.
 */
interface IArray
{
	Object[] asArray();
}
