/*
 * A subtype of PageFormContentType with an empty constructor and no members of its own.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class WikiContentType extends PageFormContentType {
    public WikiContentType() {
    }
}
