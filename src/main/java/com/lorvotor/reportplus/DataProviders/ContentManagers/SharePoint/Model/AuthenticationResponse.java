/*
 * Holds the cookie name, error code and timeout from an authentication reply, all kept as raw
 * strings with no parsing or validation, so callers must convert the timeout themselves.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public final class AuthenticationResponse {
    private String mCookieName;
    private String mErrorCode;
    private String mTimeoutSeconds;

    public String getCookieName(){
        return mCookieName;
    }
    public void setCookieName(String cookieName){
        this.mCookieName = cookieName;
    }
    public String getErrorCode() {
        return this.mErrorCode;
    }
    public void setErrorCode(String value){
        this.mErrorCode = value;
    }
    public String getTimeoutSeconds(){
        return mTimeoutSeconds;
    }
    public void setTimeoutSeconds(String value) {
        this.mTimeoutSeconds = value;
    }
}
