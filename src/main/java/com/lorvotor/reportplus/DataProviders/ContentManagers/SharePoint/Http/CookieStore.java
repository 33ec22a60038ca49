package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

public final class CookieStore extends BasicCookieStore {
    /**
     * Search for specific cookie by name.
     * @param cookieName - the name of the cookie
     * @return true if the cookie exist, otherwise - false
     */
    public synchronized boolean hasCookieWithName(String cookieName){
        List<Cookie> cookieList = getCookies();
        Boolean result = false;
        for (Cookie c : cookieList) {
            if (c.getName().equals(cookieName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public synchronized Cookie getCookie(String cookieName) {
        Cookie authCookie = null;
        for (Cookie cookie : getCookies()) {
            if (cookie.getName().equals(cookieName)) {
                authCookie = cookie;
                break;
            }
        }
        return authCookie;
    }
}
