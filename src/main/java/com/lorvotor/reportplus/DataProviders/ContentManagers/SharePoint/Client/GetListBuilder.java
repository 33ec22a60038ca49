/*
 * Builds a Lists GetList request naming one list. The name is XML-escaped, and a null or empty
 * name is sent as an empty listName element rather than omitted.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public final class GetListBuilder extends SharePointSoapMessageBuilder {
	
	private String mListName;
	
	public GetListBuilder( String listName ) {
		super("GetList", "Lists");
		mListName = listName;
	}

	@Override
	protected void writeSoapBody(Writer writer) throws IOException {
		if (!TextUtils.isEmpty(mListName)) {
			writer.append("<listName>").append(StringEscapeUtils.escapeXml(mListName)).append("</listName>");
		} else {
			writer.append("<listName/>");
		}		
	}

}
