/*
 * Lets a generic implementation report its type information at run time.
 */
package com.lorvotor.controls;

interface IHasTypeParameters
{
	public TypeInfo getTypeInfo();
}
