/*
 * Runnable that passes one exception to the task's delegate failure method.
 */
package com.lorvotor.reportplus.WebService;

class WebServiceFailedRunnable implements Runnable {
    final WebServiceBase<?> outer;
    final Exception exception;

    WebServiceFailedRunnable(WebServiceBase<?> outer, Exception exception) {
        super();
        this.outer = outer;
        this.exception = exception;
    }

    @Override
    public void run() {
        outer._delegate.onWebServiceFailed(exception);
    }


}
