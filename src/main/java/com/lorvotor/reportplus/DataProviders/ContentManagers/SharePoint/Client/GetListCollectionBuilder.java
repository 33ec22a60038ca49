/*
 * Builds a Lists GetListCollection request, which takes no parameters, so its body is left empty.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.io.IOException;
import java.io.Writer;

public class GetListCollectionBuilder extends SharePointSoapMessageBuilder {

	public GetListCollectionBuilder() {
		super("GetListCollection", "Lists");
	}

	@Override
	protected void writeSoapBody(Writer writer) throws IOException {
		
	}	
}
