/*
 * Parses a content-type response into a ContentType for a given list. It requires a ContentType
 * element and reads its attributes. It then scans to the end of the document, passing each Field
 * element to SharePointFieldParser and noting the DocumentTemplate target. The resulting type is
 * looked up from its ID, initialized from the attributes and template, and given the parsed
 * fields.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SharePointContentTypeParser extends ResultParserBase<ContentType> {

    private List list;

    public SharePointContentTypeParser(List list) {
        this.list = list;
    }


    @Override
    public ContentType parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException {

        // A response with no ContentType element is a format error, reported with the localized
        // response_format_error text.
        if (!nextTag(parser, "ContentType")) {
            throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR, App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));
        }

        HashMap<String, String> attributes = getAttributes(parser);
        java.util.List<Field> fields = null;
        String documentTemplate = null;

        // The scan runs to END_DOCUMENT, so Field elements anywhere after the ContentType start
        // are collected, and a later DocumentTemplate replaces an earlier one.
        while (parserNext(parser) != XmlPullParser.END_DOCUMENT) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equalsIgnoreCase("Field")) {
                    SharePointFieldParser fieldParser = new SharePointFieldParser();
                    // The list is created only on the first Field, so a type without fields has
                    // null passed to setFields.
                    if (fields == null) {
                        fields = new ArrayList<>();
                    }
                    Field field = fieldParser.parseFrom(parser);
                    if (field != null) {
                        fields.add(field);
                        // Each kept field is linked to the owning list, which also supplies its
                        // default value.
                        field.setList(list);
                        field.setDefaultValueFromList(list);
                    }
                } else if (parser.getName().equalsIgnoreCase("DocumentTemplate")) {
                    documentTemplate = parser.getAttributeValue(null, "TargetName");
                }
            }
        }

        ContentType content = ContentType.getContentTypeFromId(attributes.get("ID"));

        content.initializeFromSerialization(attributes, documentTemplate);
        content.setFields(fields);

        return content;
    }
}
