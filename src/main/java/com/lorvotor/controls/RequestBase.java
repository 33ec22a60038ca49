/*
 * Abstract base that leaves both execute and cancel to concrete requests.
 */
package com.lorvotor.controls;

public abstract class RequestBase implements IRequest {

    @Override
    public abstract void execute();

    @Override
    public abstract void cancel();
}
