/*
 * Mutable session-cookie holder; WebServiceBase sends name=value and repeats the value as a CSRF
 * token.
 */
package com.lorvotor.reportplus.WebService;

public class LoginCookie {
    public String cookieName;
    public String cookieValue;
    public String userId;
    public String userDisplayName;
    public String message;
}
