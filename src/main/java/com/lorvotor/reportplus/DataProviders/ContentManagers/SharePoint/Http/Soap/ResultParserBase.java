/*
 * Base for XML pull parsers of service responses. parseFromStream, or parseFromString through it,
 * builds a pull parser over the input and hands it to the subclass's parseFrom, while the
 * protected helpers wrap XmlPullParserHelper for moving between tags and reading values. XML
 * syntax errors become a ServiceException of type RESPONSE_PROCESSING_ERROR. When the XML is well
 * formed but its layout is not as expected, subclasses can raise RESPONSE_FORMAT_ERROR through
 * newResponseFormatErrorException.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.XmlPullParserHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ResultParserBase<R> implements ResultParser<R> {

    protected static boolean nextTag(XmlPullParser parser, String... name) throws IOException, XmlPullParserException {
        return XmlPullParserHelper.nextTag(parser, name);
    }

    protected static boolean nextStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        return XmlPullParserHelper.nextStartTag(parser);
    }

    /**
     * Returns the exception rather than throwing it, so a subclass writes throw
     * newResponseFormatErrorException().
     */
    protected final ServiceException newResponseFormatErrorException() {
        return new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR,
                App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));
    }

    protected static boolean goToCurrentTagValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        return XmlPullParserHelper.goToCurrentTagValue(parser);
    }

    protected static String getCurrentTagValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        return XmlPullParserHelper.getCurrentTagValue(parser);
    }

    /**
     * Moves to the next tag matching any of the names and then onto its value; returns false if
     * either step fails, leaving the parser wherever that step stopped.
     */
    protected static boolean nextTagValue(XmlPullParser parser, String... name) throws IOException, XmlPullParserException {
        if (!nextTag(parser, name)) {
            return false;
        }
        return goToCurrentTagValue(parser);
    }

    /**
     * An ArrayIndexOutOfBoundsException from the parser is rethrown as IOException, so callers
     * handle it with other read failures instead of meeting an unchecked exception.
     */
    protected static int parserNext(XmlPullParser parser) throws XmlPullParserException, IOException {
        try {
            return parser.next();
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Copies the current element's attributes by name. A repeated name keeps the last value. Off a
     * start tag, the pull API reports a count of -1, so the loop is skipped and the map comes back
     * empty.
     */
    protected static HashMap<String,String> getAttributes(XmlPullParser parser) {
        HashMap<String, String> map = new HashMap<String, String>();
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return map;
    }

    public final R parseFromString(String s) throws IOException, ServiceException
    {
        // The string is encoded as UTF-8 bytes and parsed along the same path as a stream.
        InputStream is = new ByteArrayInputStream(s.getBytes("UTF-8"));
        return parseFromStream(is);
    }

    @Override
    public final R parseFromStream(InputStream is) throws IOException, ServiceException
    {
        try {
            XmlPullParser parser = XmlPullParserHelper.getPullParserFromStream(is);
            return parseFrom(parser);
        }
        catch (XmlPullParserException e) {
            // Only XmlPullParserException is converted here, with the original kept as the cause;
            // IOException and ServiceException from parseFrom pass through unchanged.
            throw new ServiceException(
                    ErrorType.RESPONSE_PROCESSING_ERROR,
                    App.getContext().getString(com.lorvotor.reportplus.R.string.response_processing_error),
                    e);
        }
    }

    /**
     * Subclasses read the whole response from this parser; any XmlPullParserException they let
     * escape is converted by parseFromStream.
     */
    protected abstract R parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException;

    protected final boolean isStartTag(XmlPullParser parser) throws XmlPullParserException {
        return XmlPullParserHelper.isStartTag(parser);
    }

    protected final boolean isStartTagName(XmlPullParser parser, String tagName) throws XmlPullParserException {
        return XmlPullParserHelper.isStartTagName(parser, tagName);
    }

    protected final boolean isEndTag(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG;
    }

    protected final boolean isEndDocument(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_DOCUMENT;
    }

    protected final boolean nameEqualsIgnoreCase(XmlPullParser parser, String pName) {
        // Call this only on a start or end tag, since getName returns null on other events.
        return parser.getName().equalsIgnoreCase(pName);
    }
}
