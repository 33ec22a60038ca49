/*
 * Field expression whose content is a nested select statement.
 */
package com.lorvotor.controls;

public interface ISqlAggregation extends ISqlFieldExpression
{
	ISqlSelectStatement getSubquery();
}
