/*
 * Builds a Lists GetListContentTypes request for the content types of one list.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public final class ContentTypesCollectionBuilder extends SharePointSoapMessageBuilder {
	
	private String mlistName;
		
	public ContentTypesCollectionBuilder( String listName ) {
		super("GetListContentTypes", "Lists");
		mlistName = listName;		
	}

	@Override
	protected void writeSoapBody(Writer writer) throws IOException {
		
		// A non-empty name is sent with an empty contentTypeId element. A null or empty name sends
		// only an empty listName, with no contentTypeId.
		if (!TextUtils.isEmpty(mlistName)) {
			writer.append("<listName>").append(StringEscapeUtils.escapeXml(mlistName)).append("</listName>");
			writer.append("<contentTypeId/>");
		} else {
			writer.append("<listName/>");
		}
	}

}
