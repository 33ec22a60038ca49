/*
 * Turns a TypeInfo request into a Class-based lookup that subclasses implement.
 */
package com.lorvotor.controls;

public abstract class JavaServiceResolverBase
	implements IServiceResolver
{
	public <T> T resolve(TypeInfo t)
	{
		return this.<T>resolve((Class<T>)t.main);
	}

	protected abstract <T> T resolve(Class<T> clazz);
}
