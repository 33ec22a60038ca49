/*
 * Reads a run of List elements from one SOAP reply into a java.util.List of model lists. It reuses
 * one SharePointListParser on the same pull parser and stamps each result with the Web given at
 * construction.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Web;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SharePointListCollectionParser extends ResultParserBase<List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>> {
    private Web mWeb;
    public SharePointListCollectionParser(Web web) {
        mWeb = web;
    }

    @Override
    protected final List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List> result = new ArrayList<com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List>();
        // Fields are not parsed for collection entries (false), so each list holds only its own
        // attributes.
        SharePointListParser listParser = new SharePointListParser(false);

        com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List listparsed;
        while (true) {

            listparsed = listParser.parseFrom(parser);
            // SharePointListParser returns null once no further List tag is found, which ends the
            // loop; a reply with no List gives an empty result.
            if (listparsed == null) {
                break;
            }

            listparsed.setWeb(mWeb);
            result.add(listparsed);
        }

        return result;
    }

}
