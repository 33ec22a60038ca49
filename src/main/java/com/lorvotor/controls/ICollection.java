/*
 * Untyped collection contract that exposes only an element count.
 */
package com.lorvotor.controls;

interface ICollection
{
	int getCount();
}
