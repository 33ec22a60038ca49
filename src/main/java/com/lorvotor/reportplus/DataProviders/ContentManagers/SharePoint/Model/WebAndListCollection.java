/*
 * Pairs a list of webs with a list of lists so both can be returned together; both are stored as
 * given and have no setters. Here List is this package's model type, not java.util.List.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Wrapper for holding together a list of webs and lists
 */
public final class WebAndListCollection {
    private java.util.List<Web> webs;
    private java.util.List<List> lists;

    public WebAndListCollection(java.util.List<Web> theWebs, java.util.List<List> theLists) {
        webs = theWebs;
        lists = theLists;
    }

    public java.util.List<Web> getWebs() {
        return this.webs;
    }

    public java.util.List<List> getLists() {
        return this.lists;
    }
}
