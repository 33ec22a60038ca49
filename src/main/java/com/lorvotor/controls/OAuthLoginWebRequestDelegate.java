/*
 * Callbacks a browser-driven login uses to report visited URLs, the browser choice and logout
 * completion.
 */
package com.lorvotor.controls;

public interface OAuthLoginWebRequestDelegate
{
    boolean checkURLForAccessCode(String requestUrl, String redirectUri);
    boolean shouldUseNativeBrowser();
    void logoutFinished();
}
