/*
 * Common base for SQL tree nodes; each subclass implements accept.
 */
package com.lorvotor.controls;

public abstract class SqlExpression implements ISqlExpression {
	public abstract boolean accept(ISqlVisitor visitor);
}
