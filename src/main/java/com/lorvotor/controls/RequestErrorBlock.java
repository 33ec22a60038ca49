package com.lorvotor.controls;

/**
 A callback that is fired when a request fails.
 */
public abstract class RequestErrorBlock {

    /**
     * The default does nothing. Subclasses override invoke to handle the failure.
     */
    public void invoke(RequestBase request, CloudError error) {}
}
