/*
 * Fixes the HTTP method at POST for unified repository tasks built on CommonWebServiceBase;
 * subclasses add only the task path, parameters and parsing.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.CommonWebServiceBase;

public abstract class CommonPostWebServiceBase<T> extends CommonWebServiceBase<T> {

    /**
     * CommonPostWebServiceBase
     */
    public CommonPostWebServiceBase(WebServiceResultDelegate<T> delegate) {
        super(delegate);
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Post;
    }
}
