/*
 * Marker for value expressions used in select, group by, order by and as operands.
 */
package com.lorvotor.controls;

public interface ISqlFieldExpression extends ISqlExpression
{}
