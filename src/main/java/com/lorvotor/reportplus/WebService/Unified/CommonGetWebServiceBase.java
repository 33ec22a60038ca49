/*
 * Fixes the HTTP method at GET for the unified repository tasks built on CommonWebServiceBase;
 * subclasses add only the task path, parameters and parsing.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.CommonWebServiceBase;

public abstract class CommonGetWebServiceBase<T> extends CommonWebServiceBase<T> {

    /**
     * CommonGetWebServiceBase
     */
    public CommonGetWebServiceBase(WebServiceResultDelegate<T> delegate) {
        super(delegate);
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Get;
    }
}
