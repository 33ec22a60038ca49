/*
 * Reads the Name of each FieldRef inside a ViewFields element into a list. It works whether the
 * parser already sits on ViewFields or must move forward to find it. It stops at the matching end
 * tag, so a calling parser can continue after it. Null means no ViewFields was found, while an
 * empty element or one without FieldRef gives an empty list.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewFieldsParser extends ResultParserBase<List<String>>
{
    public static final String NODE_NAME = "ViewFields";

    @Override
    public final List<String> parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        List<String> fieldRefElements;

        String tagName = parser.getName();
        if((tagName != null && tagName.equalsIgnoreCase(NODE_NAME))|| nextTag(parser,NODE_NAME))
        {
            fieldRefElements = new ArrayList<String>();
            // An empty element tag has no children and no separate end tag, so reading on would
            // run past the element.
            if (!parser.isEmptyElementTag())
            {
                while (parserNext(parser) != XmlPullParser.END_DOCUMENT)
                {
                    if (isEndTag(parser) && nameEqualsIgnoreCase(parser, NODE_NAME))
                    {
                        break;
                    }
                    if (isStartTag(parser) && nameEqualsIgnoreCase(parser,"FieldRef"))
                        fieldRefElements.add(parser.getAttributeValue(null,"Name"));
                }
            }
        }
        else
        {
            fieldRefElements = null;
        }

        return fieldRefElements;
    }
}
