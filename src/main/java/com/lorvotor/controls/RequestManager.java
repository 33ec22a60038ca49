/*
 * Throttles asynchronous requests per key. pushAsync maps each request's uniqueKey, or "KEYLESS"
 * when it is null, to one lazily created RequestManager held in a static map, and queues the
 * request there. Each manager runs at most five requests at a time, starting them in arrival
 * order. It installs itself as each request's completion delegate, so a success or error call
 * frees a running slot and starts the next queued request.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class RequestManager implements RequestCompletionDelegate {


    /**
     * Maps each key string to its RequestManager; created on first use by ensureManagers, and
     * nothing in this class removes entries.
     */
    private static HashMap _asyncManagers;


    /**
     Queues the request on the manager for its unique key. Requests without a key share the "KEYLESS" manager.

     @param request
     */
    public static void pushAsync(Request request) {

        ensureManagers();

        String key;
        if (request.uniqueKey == null) {
            key = "KEYLESS";
        } else {
            key = request.uniqueKey;
        }

        RequestManager manager;
        // The first push for a key creates its manager; later pushes with the same key reuse it,
        // so they share its five-slot limit.
        if (NativeRequestUtility.utility().dictionaryContainsKey(_asyncManagers, key) == false) {
            manager = new RequestManager();
            _asyncManagers.put((Object)key, (Object)manager);
        } else {
            manager = (RequestManager)_asyncManagers.get(key);
        }

        manager.addRequest(request);
    }
    private static void ensureManagers() {
        if (_asyncManagers == null)
            _asyncManagers = new HashMap();
    }



    /**
     * Cap on concurrently running requests per manager; executeNextRequest starts a queued request
     * only while fewer than this many are running.
     */
    private int _maxRequets = 5;
    private java.util.ArrayList _runningRequests;
    private java.util.ArrayList _queuedRequests;


    public RequestManager() {
        _runningRequests = new java.util.ArrayList();
        _queuedRequests = new java.util.ArrayList();
    }


    private void addRequest(Request request) {
        _queuedRequests.add(request);
        request.completionDelegate = this;
        // The delegate is set before execution starts, so even a request that completes inside
        // execute reports back to this manager.
        this.executeNextRequest();
    }
    private void executeNextRequest() {
        // Starts at most one request per call, and each completion calls this again. Example: with
        // five running and two queued, nothing starts until one finishes, and then only the oldest
        // queued request starts.
        if (this._runningRequests.size() < this._maxRequets) {
            if (this._queuedRequests.size() > 0) {
                Request request = (Request)this._queuedRequests.get(0);
                this._queuedRequests.remove(0);
                // Recorded as running before execute, so a completion that happens inside execute
                // finds and removes it.
                this._runningRequests.add(request);
                request.execute();
            }
        }
    }
    private void finishedExecutingRequest(Request request) {
        // After the delegate is cleared, a second success or error call on the same request no
        // longer reaches this manager, so one request cannot free two slots.
        request.completionDelegate = null;
        this._runningRequests.remove(request);
        
        this.executeNextRequest();
    }


    @Override
    public void requestSuccess(Request request, Object result) {
        this.finishedExecutingRequest(request);
    }

    @Override
    public void requestError(Request request, CloudError error) {
        this.finishedExecutingRequest(request);
    }
}
