/*
 * Builds the GetListItemChangesSinceToken request. It always passes null as the view name, so any
 * query set on it is written. When a change token is set, it is appended after the shared
 * elements, XML-escaped.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public class ListItemsSinceTokenBuilder extends ListItemsBuilderBase {
    private String mChangeToken;

    public ListItemsSinceTokenBuilder(String listName, String viewName, Integer rowLimit) {
        super("GetListItemChangesSinceToken", listName, null, rowLimit);
    }

    public final void setChangeToken(String value) {
        mChangeToken = value;
    }

    @Override
    protected final void writeSoapBodyContinuation(Writer writer) throws IOException {
        if (!TextUtils.isEmpty(mChangeToken))
            writer.append("<changeToken>").append(StringEscapeUtils.escapeXml(mChangeToken)).append("</changeToken>");
    }

}
