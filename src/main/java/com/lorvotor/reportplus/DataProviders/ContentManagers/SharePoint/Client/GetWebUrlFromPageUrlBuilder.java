/*
 * Builds a Webs WebUrlFromPageUrl request carrying one XML-escaped page URL.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public final class GetWebUrlFromPageUrlBuilder extends SharePointSoapMessageBuilder {

	private String mPageUrl;
	
	public GetWebUrlFromPageUrlBuilder( String pageUrl ) {
		super("WebUrlFromPageUrl", "Webs");
		mPageUrl = pageUrl;		
	}

	@Override
	protected void writeSoapBody(Writer writer) throws IOException {
		// Unlike the sibling builders, there is no empty check here, so the pageUrl element is
		// always written.
		writer.append("<pageUrl>").append( StringEscapeUtils.escapeXml(mPageUrl) ).append("</pageUrl>");		
	}
	
}
