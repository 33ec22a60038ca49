/*
 * Models a web: its GUID, a raw attribute map, row ids for itself, its parent and an island root
 * site, and its owning site. loadProperties copies Title, Url and Description from the attribute
 * map into the inherited fields, so the attributes must first be set through setAttributes or
 * setAttribute. getURI parses the URL, and getRootURI keeps only the scheme, user info, host and
 * port. Equality and the hash code rest on the GUID alone.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents the SharePoint web object
 */
public class Web extends Element {

    private String guid;

    private Map<String, String> attributes;

    /**
     * Zero stands for no parent, since setParentWebWithRowId writes 0 when given null.
     */
    private long parentWebRowId;



    private int rowId;

    private boolean isIslandRoot;
    private int islandRootSiteRowId;

    private Site site;

    public final void loadProperties() {
        if (this.attributes != null) {
            this.setTitle(this.attributes.get("Title"));
            this.setUrl(this.attributes.get("Url"));
            this.setDescription(this.attributes.get("Description"));
        }
    }

    /**
     * @return The Web URL as a parsed URI
     */
    public final URI getURI() throws URISyntaxException {
        return URIUtils.parseURI(this.getUrl());
    }

    /**
     * @return The root URI of the server hosting the web (scheme, user info, host and port only)
     */
    public final URI getRootURI() throws URISyntaxException {
        URI uri = this.getURI();
        return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(),
                null, null, null);
    }

    /**
     * @param aWeb Other web to compare
     * @return Result of the comparison with {@code aWeb}
     */
    @Override
    public final boolean equals(Object aWeb) {
        boolean ret = false;

        if (aWeb instanceof Web) {
            Web web = (Web) aWeb;
            // A web whose GUID is null never compares equal, not even to itself.
            ret = web.getGuid() != null && web.getGuid().equals(this.guid);
        }

        return ret;
    }

    @Override
    public final int hashCode() {
        // The GUID must be set, since hashCode is called on it directly; webs that are equal share
        // a GUID and so share a hash.
        return this.guid.hashCode();
    }

    public final void setAttribute(String key, String value) {
        // The map is created on the first call.
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
        }

        this.attributes.put(key, value);
    }

    public final Map<String, String> getAttributes() {
        return this.attributes;
    }

    public final void setAttributes(Map<String, String> someAttributes) {
        this.attributes = someAttributes;
    }

    public final Site getSite() {
        return this.site;
    }

    public final void setSite(Site value) {
        this.site = value;
    }

    public final int getRowId() {
        return this.rowId;
    }

    public final void setRowId(int value) {
        this.rowId = value;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final void setGuid(String value) {
        this.guid = value;
    }

    public final long getParentWebRowId() {
        return this.parentWebRowId;
    }

    public final void setParentWebRowId(long value) {
        this.parentWebRowId = value;
    }

    public final void setParentWebWithRowId(Web parent) {
        if (parent != null) {
            this.parentWebRowId = parent.rowId;
        } else {
            this.parentWebRowId = 0;
        }
    }

    /**
     * Builds an in-memory web for a site with row id -1, copying the site's URL and title. Its
     * GUID stays null, so it equals no web.
     */
    public static Web getVirtualWeb(Site site){
        Web virtualWeb = new Web();
        virtualWeb.setRowId(-1);
        virtualWeb.setSite(site);
        virtualWeb.setUrl(site.getUrl());
        virtualWeb.setTitle(site.getTitle());
        return virtualWeb;
    }

    public final boolean isIslandRoot() {
        return this.isIslandRoot;
    }

    public final int getIslandRootSiteRowId() {
        return this.islandRootSiteRowId;
    }


    /**
     * Setting the root site row id also marks this web as an island root, and nothing here clears
     * that flag.
     */
    public final void setIslandRootSiteRowId(int rootSiteRowId) {
        this.isIslandRoot = true;
        this.islandRootSiteRowId = rootSiteRowId;
    }
}
