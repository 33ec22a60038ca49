/*
 * Holds the five fields of a Facebook access token that FacebookConnection copies from a login
 * result, saves to preferences and later rebuilds into the SDK's current token.
 */
package com.lorvotor.reportplus.DataProviders.Social.Facebook;

import com.facebook.AccessTokenSource;

import java.util.Date;

public class FacebookToken {
    private String _accessToken;
    private String _userID;
    /**
     * Saved by its ordinal, so it is restored by position in the enum's values.
     */
    private AccessTokenSource _accessTokenSource;
    private Date _expirationTime;
    private Date _lastRefreshTime;

    public String getAccessToken() {
        return _accessToken;
    }

    public void setAccessToken(String accessToken) {
        _accessToken = accessToken;
    }

    public String getUserID() {
        return _userID;
    }

    public void setUserID(String userID) {
        _userID = userID;
    }

    public AccessTokenSource getAccessTokenSource() {
        return _accessTokenSource;
    }

    public void setAccessTokenSource(AccessTokenSource accessTokenSource) {
        _accessTokenSource = accessTokenSource;
    }

    public Date getExpirationTime() {
        return _expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        _expirationTime = expirationTime;
    }

    public Date getLastRefreshTime() {
        return _lastRefreshTime;
    }

    public void setLastRefreshTime(Date lastRefreshTime) {
        _lastRefreshTime = lastRefreshTime;
    }
}
