/*
 * Collects the Url attribute of each Web element in document order; a Web element without Url adds
 * null, and a document with no Web elements gives an empty list.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SharePointGetWebsUrlsParser extends ResultParserBase<List<String>> {

    @Override
    public List<String> parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException {
        ArrayList<String> urls = new ArrayList<>();
        // Each nextTag call advances to the following Web tag until none remain.
        while (nextTag(parser, "Web")) {
            String url = parser.getAttributeValue(null, "Url");
            urls.add(url);
        }
        return urls;
    }
}
