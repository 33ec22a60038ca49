/*
 * List of objects that also reports its TypeInfo.
 */
package com.lorvotor.controls;

public interface ITotalsList extends IList__1<Object>
{
	TypeInfo getTypeInfo();
}
