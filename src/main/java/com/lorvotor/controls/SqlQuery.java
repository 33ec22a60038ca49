/*
 * Holds a query string with an integer count named resolvedTransformations. Both are set once in
 * the constructor, since the setters are private, and are read back through the getters.
 */
package com.lorvotor.controls;

public class SqlQuery implements ICustomQuery {
	private String _query;
	private int _resolvedTransformations;
	public SqlQuery(String query, int resolvedTransformations) {
		this.setQuery(query);
		this.setResolvedTransformations(resolvedTransformations);
	}

	private String setQuery(String value) {
		_query = value;
		return value;
	}
	
	public String getQuery() {
		return _query;
	}
	private int setResolvedTransformations(int value) {
		_resolvedTransformations = value;
		return value;
	}
	
	public int getResolvedTransformations() {
		return _resolvedTransformations;
	}
}
