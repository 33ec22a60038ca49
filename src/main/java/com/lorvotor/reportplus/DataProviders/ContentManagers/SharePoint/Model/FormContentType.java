/*
 * Adds nothing to PageFormContentType, so inherits all its behavior.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class FormContentType extends PageFormContentType {
}
