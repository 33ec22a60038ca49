/*
 * Resolves a service instance of the type described by a TypeInfo.
 */
package com.lorvotor.controls;

public interface IServiceResolver
{
	<T> T resolve(TypeInfo t);
}
