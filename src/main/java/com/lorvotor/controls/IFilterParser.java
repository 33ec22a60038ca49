/*
 * Service that parses filter text into an IExp, given a prepared FilterRule.
 */
package com.lorvotor.controls;

public interface IFilterParser extends IService
{
	IExp parse(String text, FilterRule preparedRule);
}
