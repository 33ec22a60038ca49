/*
 * Extracts a user-facing message from a SOAP fault body, or returns null when none can be built.
 * It searches for the first faultstring or Reason element, but reads only the SOAP 1.1 faultstring
 * form. After that, an optional detail element can supply errorstring, errorcode and other text,
 * which getUserMessage merges into one message.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap;

import android.text.TextUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SoapFaultParser extends ResultParserBase<String>
{
    @Override
    protected String parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException {
        String message = null;

        if (nextTag(parser, "faultstring", "Reason"))
        {
            // A Reason (SOAP 1.2) match leaves message null, so the caller falls back to its
            // status-line error.
            if (parser.getName().equals("faultstring")) {
                message = parseSoap1_1Fault(parser);
            }
        }
        return message;
    }

    private String parseSoap1_1Fault(XmlPullParser parser) throws IOException, XmlPullParserException {
        // nextText returns the element's text and leaves the parser on its end tag, ready for the
        // search for detail.
        String faultString = parser.nextText();

        if (nextTag(parser, "detail")) {
            StringBuilder detailStringBuilder = new StringBuilder();
            String errorstring = null;
            String errorcode = null;

            // Scans every start tag up to the end of the document, not only those inside detail.
            // An element that has child elements makes nextText throw, which ends parsing with an
            // exception.
            while (parserNext(parser) != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String text = parser.nextText();

                    if (parser.getName().equals("errorstring")) {
                        errorstring = text;
                    }
                    else if (parser.getName().equals("errorcode")) {
                        errorcode = text;
                    }
                    else {
                        // Adds a single space between texts, so "a" then "b" gives "a b".
                        if (detailStringBuilder.length() > 0) {
                            detailStringBuilder.append(" ");
                        }
                        detailStringBuilder.append(text);
                    }
                }
            }
            String detailString = detailStringBuilder.toString().trim();
            faultString = getUserMessage(faultString, errorstring, errorcode, detailString);
        }
        else {
            // Without a detail element, an empty faultstring counts as no message.
            if (faultString.length() <= 0) {
                faultString = null;
            }
        }

        return faultString;
    }

    /**
     * errorstring wins over faultString, and errorcode is shown only next to errorstring. For
     * example, errorstring "Access denied", errorcode "5" and detail "x" give "Access denied
     * (5)\nx". When all parts are empty, it returns null.
     */
    private String getUserMessage(String faultString, String errorstring, String errorcode, String detailString) {
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(errorstring)) {
            message.append(errorstring);
            if (!TextUtils.isEmpty(errorcode)) {
                message.append(" (").append(errorcode).append(")");
            }
        } else if (!TextUtils.isEmpty(faultString)) {
            message.append(faultString);
        }
        if (detailString.length() > 0) {
            message.append("\n").append(detailString);
        }
        return message.length() > 0 ? message.toString() : null;
    }
}
