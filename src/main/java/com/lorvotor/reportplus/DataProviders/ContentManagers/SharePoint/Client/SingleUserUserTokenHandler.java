package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import org.apache.http.client.UserTokenHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Returning null tells HttpClient that connections carry no user state, so pooled connections can
 * be reused across requests.
 */
public final class SingleUserUserTokenHandler implements UserTokenHandler
{
    // no user token is associated with the context
    @Override
    public Object getUserToken(HttpContext context)
    {
        return null;
    }
}
