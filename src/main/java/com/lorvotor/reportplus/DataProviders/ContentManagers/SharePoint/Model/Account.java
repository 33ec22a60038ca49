/*
 * Mutable holder for one account's settings: domain, username, a key to the stored password,
 * alias, row id and flags for validation, default status and pre-configuration. It has no logic
 * beyond getters and setters, so the values mean only what the callers that fill it decide.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public final class Account {
    private String domain;
    private String username;

    /**
     * this is just a key for retrieving the password, you should never use password directly
     */
    private String passwordRef;

    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly; no constructor sets it.
     */
    public String userAgent;

    private boolean isPreConfigured;

    /**
     * Stays 0 until setRowId is called, since neither constructor assigns it.
     */
    private int rowId;

    private String alias;
    private boolean validated;
    private boolean isDefault;


    public Account() {
    }

    /**
     * Leaves passwordRef, alias, rowId, userAgent and the other flags at their Java defaults
     * (null, 0, false).
     */
    public Account(String domain, String username, boolean validated) {
        this.domain = domain;
        this.username = username;
        this.validated = validated;
    }

    public int getRowId() {
        return this.rowId;
    }

    public void setRowId(int value) {
        this.rowId = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setDefault(boolean aDefault) {
        this.isDefault = aDefault;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswordRef() {
        return passwordRef;
    }

    public void setPasswordRef(String passwordRef) {
        this.passwordRef = passwordRef;
    }

    public boolean isPreConfigured() { return this.isPreConfigured; }

    public void setIsPreConfigured(boolean preConfigured) { this.isPreConfigured = preConfigured;}
}
