/*
 * Runnable that passes one finished result to the task's delegate.
 */
package com.lorvotor.reportplus.WebService;

class WebServiceCompletedRunnable implements Runnable {
    final WebServiceBase<?> outer;
    final Object result;

    WebServiceCompletedRunnable(WebServiceBase<?> outer, Object result) {
        super();
        this.outer = outer;
        this.result = result;
    }

    /**
     * The unchecked cast lets this single class deliver results of any type T.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ((WebServiceBase.WebServiceResultDelegate<Object>) outer._delegate).onWebServiceCompleted(result);
    }


}
