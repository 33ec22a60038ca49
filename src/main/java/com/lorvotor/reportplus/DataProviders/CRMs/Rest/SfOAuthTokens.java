/*
 * Holds the values of one OAuth token response as plain getters and setters. SfOAuthUtil fills it
 * from a redirect fragment or from stored preferences and writes it back. Only issued-at is
 * converted, from epoch milliseconds to a Calendar.
 */
package com.lorvotor.reportplus.DataProviders.CRMs.Rest;

import java.util.Calendar;

public class SfOAuthTokens {
    private String _accessToken;
    private String _refreshToken;
    private String _instanceURL;
    /**
     * Full identity string; SfOAuthUtil.parseTokens takes the org id and user id from its last two
     * path segments.
     */
    private String _id;
    private Calendar _issuedAt;
    private String _signature;
    private String _userID;
    private String _orgID;
    private String _dbName;

    public String getDBName() {
        return _dbName;
    }

    public void setDBName(String dbName) {
        this._dbName = dbName;
    }

    public String getUserID() {
        return _userID;
    }

    public void setUserID(String user_id) {
        this._userID = user_id;
    }

    public String getOrgID() {
        return _orgID;
    }

    public void setOrgID(String org_id) {
        this._orgID = org_id;
    }

    public String getAccessToken() {
        return _accessToken;
    }

    public void setAccessToken(String access_token) {
        this._accessToken = access_token;
    }

    public String getRefreshToken() {
        return _refreshToken;
    }

    public void setRefreshToken(String refresh_token) {
        this._refreshToken = refresh_token;
    }

    public String getInstanceURL() {
        return _instanceURL;
    }

    public void setInstanceURL(String instance_url) {
        this._instanceURL = instance_url;
    }

    public String getID() {
        return _id;
    }

    public void setID(String id) {
        this._id = id;
    }

    public Calendar getIssuedAt() {
        return _issuedAt;
    }

    /**
     * Builds a new Calendar set to the given epoch milliseconds, e.g. 0 maps to the epoch start; a
     * null argument throws NullPointerException on unboxing.
     */
    public void setIssuedAt(Long issued_at) {
        this._issuedAt = Calendar.getInstance();
        this._issuedAt.setTimeInMillis(issued_at);
    }

    public String getSignature() {
        return _signature;
    }

    public void setSignature(String signature) {
        this._signature = signature;
    }
}
