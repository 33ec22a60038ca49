/*
 * Collects the Name attribute of each View element in a view collection response, skipping views
 * that require client integration or are hidden. Names keep response order, and a response with no
 * View element yields an empty list, not null.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SharePointViewCollectionParser extends ResultParserBase<List<String>>
{
    @Override
    public List<String> parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // parse response
        ArrayList<String> viewsNames = new ArrayList<String>();

        while( nextTag(parser,"View"))
        {
            // ignore hidden and RequiresClientIntegration views
            String requiresClientIntegration = parser.getAttributeValue(null, "RequiresClientIntegration");
            // Only the literal TRUE, in any case, excludes a view here. Hidden instead goes
            // through ParserHelper's boolean conversion, and a missing attribute keeps the view.
            if (requiresClientIntegration == null || !requiresClientIntegration.equalsIgnoreCase("TRUE"))
            {
                String hidden = parser.getAttributeValue(null, "Hidden");
                if (hidden == null || !ParserHelper.sharepointString2Boolean(hidden))
                {
                    String viewName = parser.getAttributeValue(null, "Name");
                    // A View without a Name attribute adds null to the list.
                    viewsNames.add(viewName);
                }
            }
        }
        return viewsNames;
    }
}
