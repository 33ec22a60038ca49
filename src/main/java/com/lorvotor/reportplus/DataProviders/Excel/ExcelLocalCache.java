/*
 * Keeps a process-wide cache from string keys to values, either local file paths or arbitrary
 * objects, each stamped with its creation time. Every lookup runs inside
 * RPProcessQueueManager.enqueueAndRun under its key, checks the shared synchronized dictionary,
 * and only on a miss or an invalid value calls the caller's download or action and stores a
 * non-null result. Checked exceptions from those callbacks are wrapped in RuntimeException inside
 * the queued action and unwrapped again afterwards. When the current thread's operation skips the
 * cache, entries older than 30 seconds are ignored.
 */
package com.lorvotor.reportplus.DataProviders.Excel;

import com.lorvotor.controls.RPProcessQueueManager;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.ThreadContext;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExcelLocalCache {

    private static ExcelLocalCache instance = new ExcelLocalCache();

    /**
     * Shared by both ensureCachedElement methods; only individual get and put calls are
     * synchronized by the map.
     */
    private Map<String, ExcelLocalCacheEntry> dictionary = Collections.synchronizedMap(new HashMap<String, ExcelLocalCacheEntry>());
    private RPProcessQueueManager queueManager = new RPProcessQueueManager();

    public static ExcelLocalCache getInstance() {
        return instance;
    }

    private static class ExcelLocalCacheEntry {
        public Object value;
        public long created;

        public ExcelLocalCacheEntry(Object value) {
            this.value = value;
            this.created = System.currentTimeMillis();
        }

        /**
         * An entry counts as just created for 30000 ms, which is 30 seconds after construction.
         */
        public boolean wasJustCreated() {
            return System.currentTimeMillis() - created < 30000;
        }
    }

    public interface FileDownloaderDelegate {
        String download() throws DataProviderException;
        boolean isValid(String filePath);
    }

    public String ensureCachedElement(final String key, final FileDownloaderDelegate delegate) throws DataProviderException {
        try {
            return (String) queueManager.enqueueAndRun(key, new RPProcessQueueManager.RPProcessQueueAction() {
                @Override
                public Object runAction() {
                    ExcelLocalCacheEntry cacheEntry = dictionary.get(key);
                    // A path is taken from the entry only when isValidCacheEntry accepts it; the
                    // delegate then also checks the path itself.
                    String path = isValidCacheEntry(cacheEntry) ? (String) cacheEntry.value : null;
                    if (path == null || !delegate.isValid(path)) {
                        try {
                            path = delegate.download();
                            // A null download result is returned without being stored, so the next
                            // call tries again.
                            if (path != null) {
                                dictionary.put(key, new ExcelLocalCacheEntry(path));
                            }
                        } catch (DataProviderException exc) {
                            throw new RuntimeException(exc); // the RPProcessQueueManager did not allow to return an exception but only an object value
                        }
                    }
                    return path;
                }
            });
        } catch (RuntimeException exc) {
            // Unwraps the DataProviderException wrapped inside the action; any other
            // RuntimeException is rethrown unchanged.
            if (exc.getCause() instanceof DataProviderException) {
                throw (DataProviderException) exc.getCause();
            }
            throw exc;
        }
    }

    public interface ExcelAction {
        Object runAction() throws IOException;
        boolean isValid(Object value);
    }

    public Object ensureCachedElement(final String key, final ExcelAction action) throws IOException {
        try {
            // Only the queue key gets the _excel_ prefix; the dictionary uses the bare key, so
            // both methods read and write the same entries for equal keys.
            return queueManager.enqueueAndRun("_excel_" + key, new RPProcessQueueManager.RPProcessQueueAction() {
                @Override
                public Object runAction() {
                    ExcelLocalCacheEntry cacheEntry = dictionary.get(key);
                    Object value = isValidCacheEntry(cacheEntry) ? cacheEntry.value : null;
                    if (value == null || !action.isValid(value)) {
                        try {
                            value = action.runAction();
                        } catch (IOException exc) {
                            throw new RuntimeException(exc); // the RPProcessQueueManager did not allow to return an exception but only an object value
                        }
                        if (value != null) {
                            dictionary.put(key, new ExcelLocalCacheEntry(value));
                        }
                    }
                    return value;
                }
            });
        } catch (RuntimeException exc) {
            if (exc.getCause() instanceof IOException) {
                throw (IOException) exc.getCause();
            }
            throw exc;
        }
    }

    public void clear() {
        // Empties the dictionary only; files at cached paths are left on disk.
        dictionary.clear();
    }

    // NOTE: Cache entries are not valid if cache was SKIPPED for the thread and YET it belongs to a previous period of time (since the original dispatch + after waiting in queue)
    private boolean isValidCacheEntry(ExcelLocalCacheEntry cacheEntry) {
        // An entry created 45 seconds ago is rejected when the operation skips the cache and
        // reused otherwise, while a 10-second-old entry is always reused.
        return cacheEntry != null && (!ThreadContext.isCurrentOperationSkippingCache() || cacheEntry.wasJustCreated());
    }
}
