/*
 * Root of the SQL expression tree; accept hands the node to an ISqlVisitor and returns a flag.
 */
package com.lorvotor.controls;

public interface ISqlExpression
{
	boolean accept(ISqlVisitor visitor);
}
