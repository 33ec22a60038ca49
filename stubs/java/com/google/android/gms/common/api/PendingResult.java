/*
 * Stand-in for Google Play services' PendingResult (com.google.android.gms:play-services-base, an
 * AAR no registry serves as a jar): a call whose result is handed to a callback.
 */
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
