/*
 * Service keeping elements by key; ensureElement takes a key and an element-creating function, and
 * clear empties it.
 */
package com.lorvotor.controls;

public interface ISsasCache extends IService
{
	void clear();
	Object ensureElement(String key, SsasCacheCreateElementFunction createElement);
}
