/*
 * Caches schema entries by id, building a missing entry through the supplied function on first
 * request and returning the stored entry on later requests.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.JavaSchemaCacheBase;
import com.lorvotor.controls.SchemaCacheCreateSchemaFunction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SchemaCache extends JavaSchemaCacheBase {

	@Override
	public JavaSchemaCacheEntry ensureJavaSchema(String id,
			SchemaCacheCreateSchemaFunction func) {
		synchronized (this) {
			if (!dictionary.containsKey(id)) {
				JavaSchemaCacheEntry entry = invokeFunction(func);
				// A null result is returned but not stored, so the next call for that id runs the
				// function again.
				if (entry != null) {
					dictionary.put(id, entry);
				}
				return entry;
			} else {
				return dictionary.get(id);
			}
		}

	}

	@Override
	public void clear() {
		dictionary.clear();
	}

	private Map<String, JavaSchemaCacheEntry> dictionary = Collections
			.synchronizedMap(new HashMap<String, JavaSchemaCacheEntry>());

}
