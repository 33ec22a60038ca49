/*
 * Builds a Webs GetWeb request for one XML-escaped web URL; a null or empty URL is sent as an
 * empty webUrl element. Its writeSoapBody is public, unlike most of the sibling builders.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public final class GetWebMessageBuilder extends SharePointSoapMessageBuilder {
	
	
	private String webUrl;
	public GetWebMessageBuilder(String webUrl) {
		// GetWeb
		super("GetWeb", "Webs");
		this.webUrl = webUrl;
	}

	@Override
	public void writeSoapBody(Writer writer) throws IOException {
        if(!TextUtils.isEmpty(webUrl)) {
            writer.append("<webUrl>").append(StringEscapeUtils.escapeXml(webUrl)).append("</webUrl>");
        } else {            
        	writer.append("<webUrl/>");
        }
	}

}
