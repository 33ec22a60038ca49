/*
 * Reports whether a network connection is currently enabled.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

public interface NetworkManager {

    boolean isConnectionEnabled();
}
