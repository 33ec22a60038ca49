/*
 * Sorts actions into document, properties or folder categories.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum ActionGroup {
    Document,
    Properties,
    Folder
}
