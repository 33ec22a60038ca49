/*
 * Forms sign-in provider. Its authenticator stores the server-reported cookie name as a session
 * attribute on the HTTP client, and this provider reads that attribute back as the cookie to look
 * for, so canAuthenticate stays false while the attribute is unset.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.HttpClientManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;

public final class FormsBasedAuthenticationProvider extends CookieBasedAuthenticationProvider {

    public FormsBasedAuthenticationProvider(HttpClientManager httpClientManager,
                                            SensitiveInfoManager sensitiveInfoManager) {
        super(httpClientManager, sensitiveInfoManager);
    }

    @Override
    public CookieBasedAuthenticator getNewAuthenticator(Site site) {
        return new FormsBasedAuthenticator(getSensitiveInfoManager(), site);
    }

    @Override
    public String getCookieName(IGHttpClient httpClient) {
        return httpClient.getSessionAttribute(FormsBasedAuthenticator.COOKIE_SESSION_ATTRIBUTE_KEY);
    }

    @Override
    public void prepareWebViewAuthentication(Site site, WebView webView,
                                             WebViewClient webViewClient, IGHttpClient httpClient) {
        // Only the session cookie is copied; the WebView and its client need nothing else here.
        setupCookie(site.getUrl(), httpClient);
    }
}
