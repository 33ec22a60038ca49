/*
 * Builds a Lists GetListContentType request for one content type of a list, identified by list
 * name and content type ID, both XML-escaped.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public class ContentTypeBuilder extends SharePointSoapMessageBuilder {
	
	private String mListName;
	private String mContentTypeID;

	public ContentTypeBuilder( String listName, String contentTypeID ) {
		super("GetListContentType", "Lists");
		mListName = listName;
		mContentTypeID = contentTypeID;
	}

	@Override
	protected final void writeSoapBody(Writer writer) throws IOException {
		
		// Both values must be non-empty to be sent. If either is null or empty, both elements are
		// written empty, so a valid list name is dropped too.
		if (!TextUtils.isEmpty(mListName) && !TextUtils.isEmpty(mContentTypeID)) {
			writer.append("<listName>").append(StringEscapeUtils.escapeXml(mListName)).append("</listName>");
			writer.append("<contentTypeId>").append(StringEscapeUtils.escapeXml(mContentTypeID)).append("</contentTypeId>");
		} else {
			writer.append("<listName/>").append("<contentTypeId/>");
		}
	}

}
