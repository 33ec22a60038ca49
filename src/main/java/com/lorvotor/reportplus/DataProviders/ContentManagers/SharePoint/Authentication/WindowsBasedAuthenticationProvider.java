/*
 * Provider that does no request-level work: it reports every client as ready and every response as
 * authenticated. It acts only when preparing a WebView, where it installs a
 * WebViewWindowsBasedAuthenticationProvider that answers the site's HTTP auth challenges with the
 * stored credentials.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;

import org.apache.http.HttpResponse;

public final class WindowsBasedAuthenticationProvider implements AuthenticationProvider {

    private SensitiveInfoManager sensitiveInfoManager;

    public WindowsBasedAuthenticationProvider(SensitiveInfoManager sensitiveInfoManager){
        this.sensitiveInfoManager = sensitiveInfoManager;
    }

    @Override
    public boolean canAuthenticate(Site site, IGHttpClient httpClient) {
        return true;
    }

    @Override
    public void authenticate(Site site, IGHttpClient httpClient) {
        // nothing here
    }

    @Override
    public boolean isAuthenticatedResponse(HttpResponse httpResult) {
        return true;
    }

    @Override
    public void abort() {
        // nothing here
    }

    @Override
    public void prepareWebViewAuthentication(Site site, WebView webView, WebViewClient webViewClient) {
        // Unlike the cookie-based providers, no HTTP client is acquired here, and a null
        // webViewClient is accepted because the wrapper substitutes a default one.
        WebViewWindowsBasedAuthenticationProvider provider = new WebViewWindowsBasedAuthenticationProvider(sensitiveInfoManager, site, webViewClient);

        webView.setWebViewClient(provider);
    }
}
