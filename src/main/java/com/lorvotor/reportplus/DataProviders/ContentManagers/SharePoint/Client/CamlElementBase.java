/*
 * Minimal contract of a CAML node: its element name and its serialized CAML text.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public abstract class CamlElementBase {

	public abstract String nodeName();

	public abstract String getCAML();

}
