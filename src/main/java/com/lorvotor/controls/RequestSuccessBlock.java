/*
 * Success callback; invoke does nothing unless a subclass overrides it.
 */
package com.lorvotor.controls;

public abstract class RequestSuccessBlock {

    public void invoke(RequestBase request, Object result) {}
}
