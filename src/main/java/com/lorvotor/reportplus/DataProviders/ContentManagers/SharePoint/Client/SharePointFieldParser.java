/*
 * Parses one Field definition into a Field, starting with the parser on its start tag. Direct
 * children supply the choices and the three default entries. These are added to the attribute map
 * under underscore-prefixed keys before Field.initializeFromSerialization reads them.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Field;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SharePointFieldParser extends ResultParserBase<Field> {

    /**
     * Collects text from the current position up to the closing CHOICES tag, which is matched
     * case-insensitively.
     */
    private void parseChoices(XmlPullParser parser, ArrayList<String> choices) throws IOException, XmlPullParserException {
        for (int eventType = parser.getEventType(); !(eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("CHOICES")); eventType = parserNext(parser)) {
            switch (eventType) {
                case XmlPullParser.TEXT:
                    //skip the "(null)" placeholder choice
                    if (!parser.getText().equalsIgnoreCase("(null)")) {
                        choices.add(parser.getText());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected final Field parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException {
        Map<String, String> atts = getAttributes(parser);
        ArrayList<String> choices = new ArrayList<>();
        String defaultValue = null;
        String defaultFormula = null;
        String defaultFormulaValue = null;
        // Direct children sit one level below the Field start tag; the depth check keeps nested
        // tags with the same names from being read.
        int depth = parser.getDepth() + 1;

        // Stops at an end tag named exactly "Field"; unlike the child names, this match is
        // case-sensitive.
        while (parserNext(parser) != XmlPullParser.END_TAG || !parser.getName().equals("Field")) {
            int event = parser.getEventType();

            // Text events have no name, so only tags are examined here.
            if (parser.getName() != null && parser.getDepth() == depth) {
                if (parser.getName().equalsIgnoreCase("CHOICES")) {
                    parseChoices(parser, choices);
                } else if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("Default")) {
                        defaultValue = getCurrentTagValue(parser);
                    } else if (parser.getName().equalsIgnoreCase("DefaultFormula")) {
                        defaultFormula = getCurrentTagValue(parser);
                    } else if (parser.getName().equalsIgnoreCase("DefaultFormulaValue")) {
                        defaultFormulaValue = getCurrentTagValue(parser);
                    }
                }
            }
        }

        Field field = new Field();
        // Choices "Red" and "Blue" are stored as "Red\nBlue"; no choices give "", while absent
        // defaults are stored as null.
        atts.put("_choices", StringUtils.join(choices, "\n"));
        atts.put("_defaultValue", defaultValue);
        atts.put("_defaultFormula", defaultFormula);
        atts.put("_defaultFormulaValue", defaultFormulaValue);

        field.initializeFromSerialization(atts);
        return field;
    }
}
