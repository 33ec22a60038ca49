package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.io.IOException;
import java.io.Writer;

/**
 * Builds a request for the GetWebCollection method of the Webs service, which
 * describes the webs underneath the Web site where the service is hosted.
 */
public class GetWebsMessageBuilder extends SharePointSoapMessageBuilder {

	public GetWebsMessageBuilder() {
		super("GetWebCollection", "Webs");
	}

	/**
	 * GetWebCollection is sent with no parameters, so nothing goes into the body.
	 */
	@Override
	protected void writeSoapBody(Writer writer) throws IOException {
		
	}



}
