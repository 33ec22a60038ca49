/*
 * Fixes the HTTP method at GET for SharePoint web-service tasks. Subclasses still supply their
 * task path, parameters and response handling through WebServiceBase.
 */
package com.lorvotor.reportplus.WebService.Sharepoint;

import com.lorvotor.reportplus.WebService.WebServiceBase;

public abstract class SharepointGetWebServiceBase<T> extends WebServiceBase<T> {

    public SharepointGetWebServiceBase(WebServiceResultDelegate<T> delegate) {
        super(delegate);
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Get;
    }
}
