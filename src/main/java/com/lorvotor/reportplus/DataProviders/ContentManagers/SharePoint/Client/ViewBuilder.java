/*
 * Writes the body of a GetView call to the Views service for one list and one view name.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public final class ViewBuilder extends SharePointSoapMessageBuilder
{
    private String mListName;
    private String mViewName;

    public ViewBuilder(String listName, String viewName)
    {
        super("GetView", "Views");
        mListName = listName;
        mViewName = viewName;
    }

    @Override
    protected void writeSoapBody(Writer writer) throws IOException
    {
        // Both names must be non-empty. If either is null or empty, both elements are written
        // empty, so a list name given alone is dropped.
        if (!TextUtils.isEmpty(mListName) && !TextUtils.isEmpty(mViewName))
            writer.append("<listName>").append(StringEscapeUtils.escapeXml(mListName)).append("</listName><viewName>").append(StringEscapeUtils.escapeXml(mViewName)).append("</viewName>");
        else
            writer.append("<listName/><viewName/>");
    }
}
