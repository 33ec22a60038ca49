/*
 * Service keeping column schemas by key; ensureSchema takes a key and a schema-creating function.
 */
package com.lorvotor.controls;

public interface ISchemaCache extends IService
{
	void clear();
	IList__1<IDataColumn> ensureSchema(String key, SchemaCacheCreateSchemaFunction createSchema);
}
