package com.lorvotor.controls;

/**
 * Cancellation only sets a flag. It stops success and error from invoking the handlers, but it does not
 * stop work already started by execute.
 */
public abstract class Request extends RequestBase {

    private boolean _isCanceled;

    private boolean setIsCanceled(boolean value) {
        _isCanceled = value;
        return value;
    }
    public boolean getIsCanceled() {
        return _isCanceled;
    }

    /**
     Optional delegate notified when the request succeeds or fails.
     */
    public RequestCompletionDelegate completionDelegate;
    RequestSuccessBlock _successHandler;

    RequestErrorBlock _errorHandler;


    /**
     Key used to group requests. Requests with the same key share one manager; requests without a key share the "KEYLESS" manager.
     */
    public String uniqueKey;

    public Request(RequestSuccessBlock success, RequestErrorBlock error) {
        this._successHandler = success;
        this._errorHandler = error;
    }
    public Request(String requestKey, RequestSuccessBlock success, RequestErrorBlock error) {
        this.uniqueKey = requestKey;
        this._successHandler = success;
        this._errorHandler = error;
    }
    /**
     Notifies the success handler, unless the request was canceled, and the completion delegate.
     @param object The result of the request.
     */
    public void success(Object object) {
        // A canceled request does not invoke the success handler, but the completion
        // delegate is still notified.
        if (this.getIsCanceled() == false) {
            if (_successHandler != null)
                _successHandler.invoke(this, object);
        }

        // The request's own handler runs before the completion delegate. When queued through
        // RequestManager, that delegate is the manager, which then starts the next queued
        // request.
        if (completionDelegate != null)
            completionDelegate.requestSuccess(this, object);
    }
    public void error(CloudError error) {
        if (this.getIsCanceled() == false) {
            if (_errorHandler != null)
                _errorHandler.invoke(this, error);
        }

        if (completionDelegate != null)
            completionDelegate.requestError(this, error);
    }

    @Override
    public void cancel() {
        this.setIsCanceled(true);
    }


}
