/*
 * Resource provider that can also open a text reader for an item.
 */
package com.lorvotor.controls;

public interface ITextResourceProvider extends IResourceProvider
{
	ITextReader getTextReader(IResourceItem item);
}
