/*
 * Contract a request uses to report either its success result or its error.
 */
package com.lorvotor.controls;

public interface RequestCompletionDelegate {


    public void requestSuccess(Request request, Object result);

    public void requestError(Request request, CloudError error);

}
