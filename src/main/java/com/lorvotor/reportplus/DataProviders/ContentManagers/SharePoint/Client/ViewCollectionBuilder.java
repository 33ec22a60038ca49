/*
 * Writes the body of a GetViewCollection call to the Views service for one list.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public final class ViewCollectionBuilder extends SharePointSoapMessageBuilder
{
    private String mListName;

    public ViewCollectionBuilder(String listName)
    {
        super("GetViewCollection", "Views");
        mListName = listName;
    }

    @Override
    protected void writeSoapBody(Writer writer) throws IOException
    {
        // A null or empty list name is sent as an empty listName element, and any other name is
        // XML-escaped.
        if (!TextUtils.isEmpty(mListName))
            writer.append("<listName>").append(StringEscapeUtils.escapeXml(mListName)).append("</listName>");
        else
            writer.append("<listName/>");
    }
}
