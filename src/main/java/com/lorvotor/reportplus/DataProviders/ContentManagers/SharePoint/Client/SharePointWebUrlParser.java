package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the web URL from the reply of Webs.asmx WebUrlFromPageUrl.
 */
public final class SharePointWebUrlParser extends ResultParserBase<String> {

	@Override
	protected String parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException {
		// A missing or empty result element is a response format error.
		if (!nextTagValue(parser, "WebUrlFromPageUrlResult")) {
			throw newResponseFormatErrorException();
		}
		return parser.getText();
	}
}
