/*
 * Reads an OrderBy element from a pull parser into an OrderByElement.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class OrderByElementParser extends ResultParserBase<OrderByElement> {

    @Override
    public OrderByElement parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tagName = parser.getName();
        OrderByElement orderBy;

        // Accepts a parser already positioned on an OrderBy tag, or advances to the next one; if
        // none is found, an empty OrderByElement is returned instead of failing.
        if ((tagName != null && tagName.equalsIgnoreCase(OrderByElement.NODE_NAME))
                || nextTag(parser, OrderByElement.NODE_NAME)) {
            HashMap<String, String> orderByAttributes = getAttributes(parser);

            orderBy = new OrderByElement(orderByAttributes);

            // A self-closing OrderBy has no children to read. Otherwise each FieldRef start tag
            // before the matching end tag, or the end of the document, adds a FieldRefElement
            // built from its attributes, and all other tags are skipped.
            if (!parser.isEmptyElementTag()) {
                while (true) {
                    if (parserNext(parser) == XmlPullParser.END_DOCUMENT || (isEndTag(parser) && nameEqualsIgnoreCase(parser, OrderByElement.NODE_NAME))) {
                        break;
                    }
                    if (isStartTag(parser) && nameEqualsIgnoreCase(parser, "FieldRef")) {
                        HashMap<String, String> fieldRefAttributes = getAttributes(parser);
                        orderBy.addFieldRef(new FieldRefElement(fieldRefAttributes));
                    }
                }
            }
        } else {
            orderBy = new OrderByElement();
        }
        return orderBy;
    }
}
