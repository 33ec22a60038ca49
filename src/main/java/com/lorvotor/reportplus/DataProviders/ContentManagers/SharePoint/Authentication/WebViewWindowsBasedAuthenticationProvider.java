/*
 * Used when a WebView must reach a site that challenges with HTTP authentication.
 * WindowsBasedAuthenticationProvider installs one around the caller's client. On each challenge,
 * the site's username and password are resolved afresh through the SensitiveInfoManager. They are
 * supplied only when the challenge host equals the site URI's host, either bare or with its port,
 * where a missing port is filled in from the scheme. equals, hashCode and toString also delegate,
 * so the wrapper matches the wrapped client in comparisons and logs.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;

import java.net.URI;

/**
 * Wraps a caller's WebViewClient. Every callback is forwarded to it except HTTP auth challenges
 * from the site, which are answered with the site's stored credentials.
 */
public final class WebViewWindowsBasedAuthenticationProvider extends WebViewClient {
    private static final String TAG = WebViewWindowsBasedAuthenticationProvider.class.getSimpleName();
    private SensitiveInfoManager sensitiveInfoManager;
    private Site site;
    /**
     * Receiver of all forwarded callbacks; it is never null after construction.
     */
    private WebViewClient original;

    public WebViewWindowsBasedAuthenticationProvider(SensitiveInfoManager sensitiveInfoManager, Site site, WebViewClient original) {
        this.sensitiveInfoManager = sensitiveInfoManager;
        this.site = site;
        // A null client is replaced by a plain WebViewClient, so forwarding never dereferences
        // null and falls back to the platform's default behavior.
        this.original = original == null ? new WebViewClient() : original;    }

    @SuppressWarnings("deprecation")
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        original.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        original.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        original.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        original.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        original.onPageStarted(view, url, favicon);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        original.onReceivedError(view, errorCode, description, failingUrl);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        original.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        original.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        original.onScaleChanged(view, oldScale, newScale);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        original.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        original.onUnhandledKeyEvent(view, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return original.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return original.shouldOverrideKeyEvent(view, event);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return original.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided entirely by the wrapped client, so wrapper.equals(original) returns
        // whatever original.equals(original) returns.
        return original.equals(o);
    }

    @Override
    public int hashCode() {
        return original.hashCode();
    }

    @Override
    public String toString() {
        return original.toString();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The host may arrive either as the plain domain name or as domain:port,
        // so both representations are matched against the site.
        Account account = this.site.getAccount();
        String username = account.getUsername();
        String password = this.sensitiveInfoManager.fromRef(account.getPasswordRef());
        // Both values must be non-null to answer the challenge; empty strings still count as
        // credentials and are sent.
        boolean hasCredentials = username != null && password != null;

        URI siteUri = this.site.getURI();
        // Challenges for the site are answered here; all others go to the wrapped client.
        if ((siteUri.getHost().equals(host) || getHostAndExplicitPort(siteUri).equals(host)) && hasCredentials){
            // Hands the stored credentials to the WebView, which retries the request with them; a
            // matching host without credentials goes to the else branch instead.
            handler.proceed(username, password);
        } else {
            // Unmatched hosts and missing credentials both reach the wrapped client; if that
            // client does not override this callback, the platform default cancels the challenge.
            original.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    private String getHostAndExplicitPort(URI siteUri) {
        String hostWithPort = siteUri.getHost() + ":";
        // Only the exact lowercase scheme "http" maps to 80; every other scheme, including "HTTP"
        // in capitals, maps to 443.
        if (siteUri.getPort() != -1)
            hostWithPort += siteUri.getPort();
        else if (siteUri.getScheme().equals("http"))
            hostWithPort += "80";
        else
            hostWithPort += "443";
        return hostWithPort;
    }
}
