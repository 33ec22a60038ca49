/*
 * Data column with an internal name, a title and a flag for removing HTML tags.
 */
package com.lorvotor.controls;

public interface ISharepointColumn extends IDataColumn
{
	String getInternalName();
	boolean getRemoveHtmlTags();
	String getTitle();
}
