/*
 * Writes the SOAP body for list item requests to the Lists service. The constructor fixes the
 * action, list, view and row limit, and setters add the optional query, view fields and query
 * options. writeSoapBody emits these in a fixed element order, then calls a hook that subclasses
 * use to append more elements.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public abstract class ListItemsBuilderBase extends SharePointSoapMessageBuilder {
    private String mListName;
    private String mViewName;
    private String mQueryOptions;
    private String mViewFields;
    private String mQuery;
    private Integer mRowLimit;

    protected ListItemsBuilderBase(String soapAction, String listName, String viewName, Integer rowLimit) {
        super(soapAction, "Lists");

        mListName = listName;
        mViewName = viewName;
        mRowLimit = rowLimit;
    }

    @Override
    protected final void writeSoapBody(Writer writer) throws IOException {
        // The list name, view name and row limit are XML-escaped. Query, view fields and query
        // options are inserted as they are, so they must already be well-formed XML.
        if (!TextUtils.isEmpty(mListName))
            writer.append("<listName>").append(StringEscapeUtils.escapeXml(mListName)).append("</listName>");

        // A named view takes precedence: the query is written only when the view name is empty, so
        // setQuery has no effect once a view is given.
        if (!TextUtils.isEmpty(mViewName)) {
            writer.append("<viewName>").append(StringEscapeUtils.escapeXml(mViewName)).append("</viewName>");
        } else{
            writer.append("<viewName/>");
            if (!TextUtils.isEmpty(mQuery))
                writer.append("<query><Query>").append(mQuery).append("</Query></query>");
        }

        // When no view fields are set, an empty ViewFields element is still sent.
        if (TextUtils.isEmpty(mViewFields))
            writer.append("<viewFields><ViewFields/></viewFields>");
        else
            writer.append("<viewFields>").append(mViewFields).append("</viewFields>");

        // A row limit of 0 or less leaves the element out. The value must not be null, because the
        // comparison unboxes it.
        if (mRowLimit > 0) writer.append("<rowLimit>").append(StringEscapeUtils.escapeXml(mRowLimit.toString())).append("</rowLimit>");

        if (!TextUtils.isEmpty(mQueryOptions))
            writer.append("<queryOptions><QueryOptions>").append(mQueryOptions).append("</QueryOptions></queryOptions>");

        writeSoapBodyContinuation(writer);
    }

    /**
     * Default hook writes nothing; subclasses append elements after queryOptions.
     */
    protected void writeSoapBodyContinuation(Writer writer) throws IOException {
    }

    public final void setQueryOptions(String value) {
        mQueryOptions = value;
    }

    public final void setViewFields(String value) {
        mViewFields = value;
    }

    public final void setQuery(String value) {
        mQuery = value;
    }

}
