/*
 * Builds one List model from the next List element of a SOAP reply and loads its attributes. When
 * field parsing is on, it also collects the Field children through SharePointFieldParser. It
 * returns null when no List tag is found, which SharePointListCollectionParser uses as the end of
 * a sequence.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SharePointListParser extends ResultParserBase<List> {

    /**
     * Whether Fields are read; the no-argument constructor sets it to true.
     */
    private boolean mParseFields;

    public SharePointListParser() {
        mParseFields = true;
    }

    public SharePointListParser(boolean parseFields) {
        mParseFields = parseFields;
    }

	@Override
	protected final List parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException {
        List list = null;

        if (nextTag(parser, "List")) {
            list = new List();

            Map<String, String> atts = new HashMap<String, String>();
            atts.putAll(getAttributes(parser));
            list.setAttributes(atts);
            list.loadProperties();

            SharePointFieldParser fieldParser = new SharePointFieldParser();

            if (mParseFields) {
                if (nextTag(parser, "Fields")) {
                    // Only Field elements exactly one level below Fields are parsed: with Fields
                    // at depth 4, fieldDepth is 5, so a Field nested deeper at depth 6 is passed
                    // over.
                    int fieldDepth = parser.getDepth() + 1;
                    ArrayList<Field> fields = new ArrayList<Field>();
                    while (nextTag(parser, "Field")) {
                        if (parser.getDepth() == fieldDepth) {
                            Field field = fieldParser.parseFrom(parser);
                            // Null fields are dropped; kept ones point back to their list.
                            if (field != null) {
                                fields.add(field);
                                field.setList(list);
                            }
                        }
                    }
                    list.setFields(fields);
                }
            }
        }

		return list;
	}

}
