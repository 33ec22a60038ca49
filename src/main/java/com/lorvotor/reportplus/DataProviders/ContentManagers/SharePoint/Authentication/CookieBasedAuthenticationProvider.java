/*
 * Shared base for providers whose sign-in leaves a session cookie in the HTTP client. Subclasses
 * supply the cookie name, a new authenticator for each site and any extra WebView preparation.
 * This class decides canAuthenticate from whether that cookie is present and runs the
 * authenticator while remembering it, so abort can reach it. It treats only 403 responses as
 * unauthenticated and copies client cookies into the platform CookieManager for WebView use.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.HttpClientManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.cookie.Cookie;

public abstract class CookieBasedAuthenticationProvider implements AuthenticationProvider {

    private static final String LOG_TAG = CookieBasedAuthenticationProvider.class.getSimpleName();

    /**
     * Most recent authenticator started by authenticate, guarded by this object's monitor so that
     * abort on another thread sees it.
     */
    private CookieBasedAuthenticator mAuthenticator;
    private HttpClientManager mHttpClientManager;
    private SensitiveInfoManager mSensitiveInfoManager;

    protected CookieBasedAuthenticationProvider(HttpClientManager httpClientManager,
                                                SensitiveInfoManager sensitiveInfoManager) {
        mHttpClientManager = httpClientManager;
        mSensitiveInfoManager = sensitiveInfoManager;
    }

    protected final HttpClientManager getHttpClientManager() {
        return mHttpClientManager;
    }

    protected final SensitiveInfoManager getSensitiveInfoManager() {
        return mSensitiveInfoManager;
    }

    abstract CookieBasedAuthenticator getNewAuthenticator(Site site);
    abstract String getCookieName(IGHttpClient httpClient);
    abstract void prepareWebViewAuthentication(Site site, WebView webView,
                                               WebViewClient webViewClient, IGHttpClient httpClient);

    @Override
    public final boolean canAuthenticate(Site site, IGHttpClient httpClient) {

        // A subclass may return null here; that counts as not authenticated instead of being
        // passed to the client.
        String cookieName = getCookieName(httpClient);
        if (cookieName != null)
            return httpClient.hasCookieWithName(cookieName);

        return false;
    }

    @Override
    public final void authenticate(Site site, IGHttpClient httpClient) throws ServiceException {
        CookieBasedAuthenticator authenticator = getNewAuthenticator(site);
        // Only the assignment is locked; the sign-in below runs unlocked so abort can take the
        // same lock and cancel it mid-request.
        synchronized (this) {
            mAuthenticator = authenticator;
        }
        authenticator.authenticate(httpClient);
    }

    @Override
    public final boolean isAuthenticatedResponse(HttpResponse httpResult) {
        // Every status except 403 counts as authenticated, including 401 and server errors.
        return httpResult.getStatusLine().getStatusCode() != HttpStatus.SC_FORBIDDEN;
    }

    @Override
    public final void abort() {
        synchronized (this) {
            if (mAuthenticator != null) {
                mAuthenticator.abort();
            }
        }
    }

    @Override
    public final void prepareWebViewAuthentication(Site site, WebView webView,
                                                   WebViewClient webViewClient) {
        // The client is installed first, so the WebView keeps it even when no HTTP client can be
        // obtained below.
        webView.setWebViewClient(webViewClient);

        IGHttpClient httpClient;
        try {
            // Any failure to get a client ends preparation silently, and the WebView then loads
            // without copied cookies.
            httpClient = mHttpClientManager.ensureClientForSite(site);
        } catch (Exception e) {
            return;
        }

        try {
            prepareWebViewAuthentication(site, webView, webViewClient, httpClient);
        } finally {
            // Released in finally, so the client goes back to the manager even if the subclass
            // step throws.
            mHttpClientManager.release(httpClient);
        }
    }

    /**
     * Copies the subclass's session cookie from the HTTP client into the WebView cookie store. For
     * name rtFa, value abc and domain .example.com, it sets "rtFa=abc; domain=.example.com;
     * path=/;" for siteUrl. It does nothing if the client lacks the cookie.
     */
    protected final void setupCookie(String siteUrl, IGHttpClient httpClient) {
        String cookieName = getCookieName(httpClient);
        Cookie cookie = httpClient.getCookie(cookieName);
        if (cookie != null)
            setCookie(siteUrl, cookieName, cookie.getValue() + "; domain=" + cookie.getDomain() + "; path=/;");
    }

    protected final static void setCookie(String siteUrl, String cookieName, String cookieValue) {
        CookieManager.getInstance().setCookie(siteUrl, cookieName + "=" + cookieValue);
    }


}
