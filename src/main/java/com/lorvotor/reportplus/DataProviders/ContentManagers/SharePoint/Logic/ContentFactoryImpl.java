/*
 * Fulfils ContentFactory by wrapping each item in a newly constructed Content, with nothing
 * cached, so repeated calls for the same item return distinct objects.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Content;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;

@SuppressWarnings("unused")
public class ContentFactoryImpl implements ContentFactory {
    @Override
    public final Content getContentFor(Item listItem) {
        return new Content(listItem);
    }
}
