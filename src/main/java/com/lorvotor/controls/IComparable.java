/*
 * Single-method contract comparing this object with another of any type and returning an int.
 */
package com.lorvotor.controls;

interface IComparable
{
	int compareTo(Object obj);
}
