/*
 * Wraps a single Element, fixed at construction since there is no setter.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public class Content {
    private Element object;

    public Content(Element object) {
        this.object = object;
    }

    public final Element getObject() {
        return this.object;
    }
}
