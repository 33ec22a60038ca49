/*
 * Base for one sign-in attempt against one site. Subclasses implement authenticate and register
 * each outgoing request with setCurrentRequest, so that abort, called from another thread, can
 * cancel whatever request is in flight.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class CookieBasedAuthenticator {

    private static final String LOG_TAG = CookieBasedAuthenticator.class.getSimpleName();

    private SensitiveInfoManager mSensitiveInfoManager;
    private Site mSite;
    private HttpRequestBase mCurrentRequest;
    /**
     * Private monitor shared by setCurrentRequest and abort, kept separate from this object's own
     * monitor.
     */
    private Object lock = new Object();

    protected CookieBasedAuthenticator(SensitiveInfoManager sensitiveInfoManager, Site site) {
        mSensitiveInfoManager = sensitiveInfoManager;
        mSite = site;
    }

    protected final SensitiveInfoManager getSensitiveInfoManager() {
        return mSensitiveInfoManager;
    }

    protected final Site getSite() {
        return mSite;
    }

    protected final HttpRequestBase getCurrentRequest() {
        return mCurrentRequest;
    }

    protected final void setCurrentRequest(HttpRequestBase request) {
        synchronized (lock) {
            mCurrentRequest = request;
        }
    }

    /**
     * Drains the response body so the connection can be reused; an IOException while draining is
     * ignored.
     */
    protected final void cleanupResponse(HttpResponse resp){
        try {
            resp.getEntity().consumeContent();
        } catch (IOException e) {
        }
    }

    abstract void authenticate(IGHttpClient httpClient) throws ServiceException;

    /**
     * Does nothing if no request has been registered yet; otherwise it aborts the last one
     * registered, even if that request has already finished.
     */
    public final void abort() {
        synchronized (lock) {
            if (mCurrentRequest != null) {
                mCurrentRequest.abort();
            }
        }
    }


}
