package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

/**
 * A SharePoint site the user connects to: a row of the Sites table with its address, the account
 * and authentication method used to reach it, and the row id of its root web once fetched.
 */
public class Site {
    private int rowId;
    private String title;
    private String url;
    private int order;
    private AuthenticationMethod authenticationMethod = AuthenticationMethod.WindowsBased;
    private Account account;
    private int rootWebRowId;
    private boolean isPreConfigured;
    private final Properties settings = new Properties();

    public Site() {
    }

    /**
     * Copies every field of the given site; the account object and settings values are shared.
     */
    public Site(Site site) {
        this.rowId = site.rowId;
        this.title = site.title;
        this.url = site.url;
        this.order = site.order;
        this.authenticationMethod = site.authenticationMethod;
        this.account = site.account;
        this.rootWebRowId = site.rootWebRowId;
        this.isPreConfigured = site.isPreConfigured;
        this.settings.putAll(site.settings);
    }

    public final int getRowId() {
        return this.rowId;
    }

    public final void setRowId(int value) {
        this.rowId = value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String value) {
        this.url = value;
    }

    /**
     * The site's URL parsed as a URI. An URL that can't be parsed throws IllegalArgumentException.
     */
    public final URI getURI() {
        try {
            return URIUtils.parseURI(this.url);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int value) {
        this.order = value;
    }

    public final AuthenticationMethod getAuthenticationMethod() {
        return this.authenticationMethod;
    }

    public final void setAuthenticationMethod(AuthenticationMethod value) {
        this.authenticationMethod = value;
    }

    public final Account getAccount() {
        return this.account;
    }

    public final void setAccount(Account value) {
        this.account = value;
    }

    public final int getRootWebRowId() {
        return this.rootWebRowId;
    }

    public final void setRootWebRowId(int value) {
        this.rootWebRowId = value;
    }

    public final boolean isPreConfigured() {
        return this.isPreConfigured;
    }

    public final void setIsPreConfigured(boolean value) {
        this.isPreConfigured = value;
    }

    /**
     * Stored in the settings column of the Sites table.
     */
    public final Properties getSettings() {
        return this.settings;
    }
}
