/*
 * SharePoint Online provider. Sign-in is delegated to a SharePointOnlineAuthenticator built from
 * the site's URI, and the presence of an rtFa cookie in the HTTP client decides canAuthenticate.
 * WebView preparation copies rtFa and FedAuth into the WebView cookie store.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.HttpClientManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;

import org.apache.http.cookie.Cookie;

public final class SharePointOnlineAuthenticationProvider extends CookieBasedAuthenticationProvider {

    public SharePointOnlineAuthenticationProvider(HttpClientManager httpClientManager,
                                                  SensitiveInfoManager sensitiveInfoManager) {
        super(httpClientManager, sensitiveInfoManager);
    }

    @Override
    public CookieBasedAuthenticator getNewAuthenticator(Site site) {
        return new SharePointOnlineAuthenticator(getSensitiveInfoManager(), site, site.getURI());
    }

    @Override
    public String getCookieName(IGHttpClient httpClient) {
        // The name is fixed, so unlike the forms provider this never returns null and
        // canAuthenticate always asks the client.
        return "rtFa";
    }

    @Override
    public void prepareWebViewAuthentication(Site site, WebView webView,
                                             WebViewClient webViewClient, IGHttpClient httpClient) {
        setupCookie(site.getUrl(), httpClient);

        Cookie fedAuthCookie = httpClient.getCookie("FedAuth");
        if (fedAuthCookie != null) {
            // FedAuth is copied with only a path attribute and no domain, so the WebView cookie
            // store binds it to the host of the site URL; for value xyz the stored string is
            // "FedAuth=xyz; path=/;".
            String cookieValue = fedAuthCookie.getValue() + "; path=/;";
            setCookie(site.getUrl(), "FedAuth", cookieValue);
        }
    }
}
