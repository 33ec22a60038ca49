/*
 * Contract for a SharePoint sign-in strategy. A caller checks canAuthenticate against an HTTP
 * client's existing state, runs authenticate when needed, classifies later responses with
 * isAuthenticatedResponse, can cancel a sign-in in progress with abort, and prepares a WebView so
 * it can reach the same site.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;

import org.apache.http.HttpResponse;

public interface AuthenticationProvider {

    boolean canAuthenticate(Site site, IGHttpClient httpClient);
    void authenticate(Site site, IGHttpClient httpClient) throws ServiceException;
    boolean isAuthenticatedResponse(HttpResponse httpResult);
    void abort();
    void prepareWebViewAuthentication(Site site, WebView webView, WebViewClient webViewClient);
}
