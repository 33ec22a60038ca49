/*
 * Fixes the HTTP method at PUT for unified repository tasks such as move, rename and the restore
 * calls.
 */
package com.lorvotor.reportplus.WebService.Unified;

import com.lorvotor.reportplus.WebService.CommonWebServiceBase;

public abstract class CommonPutWebServiceBase<T> extends CommonWebServiceBase<T> {

    public CommonPutWebServiceBase(WebServiceResultDelegate<T> delegate) {
        super(delegate);
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Put;
    }
}
