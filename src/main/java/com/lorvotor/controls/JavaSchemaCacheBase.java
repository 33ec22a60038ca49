/*
 * Bridges ISchemaCache to subclasses that store JavaSchemaCacheEntry objects: ensureSchema asks
 * ensureJavaSchema for the entry under a key and unwraps its column list, or returns null when no
 * entry comes back.
 */
package com.lorvotor.controls;

public abstract class JavaSchemaCacheBase
	implements ISchemaCache
{
	public static class JavaSchemaCacheEntry
	{
		IList__1<IDataColumn> schema;

		public JavaSchemaCacheEntry(IList__1<IDataColumn> schema)
		{
			this.schema = schema;
		}
	}

	public IList__1<IDataColumn> ensureSchema(String key, SchemaCacheCreateSchemaFunction createSchema)
	{
		JavaSchemaCacheEntry entry = this.ensureJavaSchema(key, createSchema);
		return entry == null ? null : entry.schema;
	}

	/**
	 * Helper for subclasses: runs the create-schema callback on every call and boxes its result,
	 * so a cache miss can be filled in one step.
	 */
	protected JavaSchemaCacheEntry invokeFunction(SchemaCacheCreateSchemaFunction createSchema)
	{
		return new JavaSchemaCacheEntry(createSchema.invoke());
	}

	protected abstract JavaSchemaCacheEntry ensureJavaSchema(String key, SchemaCacheCreateSchemaFunction createSchema);
}
