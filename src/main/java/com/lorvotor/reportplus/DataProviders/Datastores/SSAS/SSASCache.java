/*
 * Thread-safe key-to-object cache whose entries are created on first request by a caller-supplied
 * function.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import com.lorvotor.controls.ISsasCache;
import com.lorvotor.controls.SsasCacheCreateElementFunction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SSASCache implements ISsasCache {
    private Map<String, Object> dictionary;

    public SSASCache() {
        dictionary = Collections.synchronizedMap(new HashMap<String, Object>());
    }

    @Override
    public Object ensureElement(String key, SsasCacheCreateElementFunction createFunction) {
        // Locking on this makes check, create and insert a single step, so concurrent callers
        // asking for a missing key run the create function once. A null result is returned but not
        // stored, so the next call tries again.
        synchronized (this) {
            Object element;
            if (!dictionary.containsKey(key)) {
                element = createFunction.invoke();
                if (element != null) {
                    dictionary.put(key, element);
                }
            } else {
                element = dictionary.get(key);
            }
            return element;
        }
    }

    @Override
    public void clear() {
        dictionary.clear();
    }
}
