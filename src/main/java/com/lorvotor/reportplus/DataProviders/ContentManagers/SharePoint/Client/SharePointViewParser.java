/*
 * Turns a GetView response into a View model built from three parts: the first View element's
 * attributes, the field names from its ViewFields and the CAML of its OrderBy. The attributes are
 * captured as soon as the View tag is found. The parser then runs to the end of the document and
 * hands each OrderBy or ViewFields start tag to its dedicated parser. A response with no View
 * element raises a response format ServiceException.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SharePointViewParser extends ResultParserBase<View>
{
    @Override
    public View parseFrom(XmlPullParser parser) throws IOException, ServiceException, XmlPullParserException
    {
        if (nextTag(parser,"View"))
        {
            // These must be read here, while the parser still sits on the View tag, because the
            // loop below moves it away.
            HashMap<String,String> attributes = getAttributes(parser);

            // Stays an empty list when no ViewFields element appears, just as orderByCaml stays
            // null without an OrderBy.
            List<String> fieldRefElements = new ArrayList<String>();
            String orderByCaml = null;

            while (parserNext(parser) != XmlPullParser.END_DOCUMENT)
            {
                if (parser.getEventType() == XmlPullParser.START_TAG)
                {
                    if (nameEqualsIgnoreCase(parser, "OrderBy"))
                    {
                        OrderByElementParser orderParser = new OrderByElementParser();
                        orderByCaml = orderParser.parseFrom(parser).getCAML();
                    }
                    else if (nameEqualsIgnoreCase(parser, "ViewFields"))
                    {
                        ViewFieldsParser viewFieldsParser = new ViewFieldsParser();
                        // ViewFieldsParser accepts a parser already on the ViewFields tag and
                        // stops at its end tag, so this loop resumes after that element.
                        fieldRefElements = viewFieldsParser.parseFrom(parser);
                    }
                }
            }

            View view = new View();
            view.initializeFromSerialization(attributes, fieldRefElements, orderByCaml);
            return view;
        }
        else
            throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR, App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));

    }
}
