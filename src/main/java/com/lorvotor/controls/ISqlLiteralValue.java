/*
 * Literal field value together with its declared DataType.
 */
package com.lorvotor.controls;

public interface ISqlLiteralValue extends ISqlFieldExpression
{
	DataType getDataType();
	Object getValue();
}
