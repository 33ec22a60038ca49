/*
 * Marker for expressions used as conditions, as in where lists and join condition lists.
 */
package com.lorvotor.controls;

public interface ISqlConditionExpression extends ISqlExpression
{}
