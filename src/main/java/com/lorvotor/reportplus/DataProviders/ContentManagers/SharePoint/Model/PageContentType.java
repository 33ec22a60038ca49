/*
 * Concrete page content type; it adds nothing to its base's action list.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class PageContentType extends PageFormContentType {
}
