/*
 * Builds a Lists CheckOutFile request. After pageUrl it adds checkoutToLocal set to false and an
 * empty lastmodified element, and the base writes these only when the file URL is non-empty.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.io.IOException;
import java.io.Writer;

public class CheckOutFileBuilder extends CheckInOutBuilderBase
{

	public CheckOutFileBuilder(String fileUrl)
	{
		super("CheckOutFile", "Lists", fileUrl);

	}

	@Override
	protected final void writeCustomSoapBody(Writer writer) throws IOException
	{
		writer.append("<checkoutToLocal>").append("false").append("</checkoutToLocal>");
		writer.append("<lastmodified/>");
	}
}
