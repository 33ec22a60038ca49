/*
 * Service that turns expression text into an IExp object.
 */
package com.lorvotor.controls;

public interface IExpressionParser extends IService
{
	IExp parse(String expression);
}
