/*
 * Marker for expressions a from entry can use as its table source.
 */
package com.lorvotor.controls;

public interface ISqlDataSourceExpression extends ISqlExpression
{}
