/*
 * Moves an XmlPullParser forward to find elements and text. getPullParserFromStream builds the
 * parser, nextStartTag and nextTag skip ahead to start tags, and getCurrentTagValue reads the
 * first text from the current position. Every advance goes through parserNext, so an
 * ArrayIndexOutOfBoundsException raised by the parser reaches callers as an IOException. All
 * methods move the caller's parser, and none of them go back.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlPullParserHelper {
    private XmlPullParserHelper(){
        // avoid instance creation
    }

    /**
     * Jumps from one start tag to the next until one has any of the given names, and returns false
     * once the document ends. Because nextStartTag advances before checking, a match on the
     * current tag is skipped.
     */
    public static boolean nextTag(XmlPullParser parser, String... name)
        throws IOException, XmlPullParserException {
        boolean result = false;
        while (nextStartTag(parser)) {
            for (String candidate : name) {
                if (candidate.equals(parser.getName())) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Always advances at least once, so calling it while on a start tag moves to the following
     * one.
     */
    public static boolean nextStartTag(XmlPullParser parser)
        throws IOException, XmlPullParserException {
        boolean result = true;
        while (true) {
            if (parserNext(parser) == XmlPullParser.END_DOCUMENT) {
                result = false;
                break;
            }
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                break;
            }
        }
        return result;
    }

    public static boolean isStartTag(XmlPullParser parser) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG;
    }

    public static boolean isStartTagName(
        XmlPullParser parser,
        String tagName
    )
        throws XmlPullParserException
    {
        return isStartTag(parser) && parser.getName().equals(tagName);
    }

    /**
     * Walks from the current event to the first TEXT event. It returns false when it reaches an
     * END_TAG or the document end first, so an empty element yields false. Starting on a tag that
     * has child elements, it can stop on whitespace or on a child's text.
     */
    public static boolean goToCurrentTagValue(XmlPullParser parser) throws IOException, XmlPullParserException{
        boolean result = true;

        int eventType = parser.getEventType();

        while(true){

            if(eventType == XmlPullParser.END_DOCUMENT ||
                    eventType == XmlPullParser.END_TAG){

                result = false;
                break;
            }else if (eventType == XmlPullParser.TEXT){
                break;
            }

            eventType = parserNext(parser);

        }

        return result;
    }

    public static String getCurrentTagValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String value = null;

        // Returns null when no text comes before the element closes.
        if(goToCurrentTagValue(parser)){
            value = parser.getText();
        }

        return value;
    }

    public static int parserNext(XmlPullParser parser)
        throws XmlPullParserException, IOException
    {
        // Severe structural errors in the xml may surface as an
        // ArrayIndexOutOfBoundsException; report them as an IOException.
        try{
            return parser.next();
        }catch (ArrayIndexOutOfBoundsException ex){
            throw new IOException(ex);
        }
    }

    public static XmlPullParser getPullParserFromStream(InputStream inputStream)
            throws XmlPullParserException{
        XmlPullParser parser = Xml.newPullParser();

        // With namespace processing off, getName returns prefixed names as written, such as
        // "z:row", so callers must compare against those.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(inputStream, null);

        return parser;
    }
}
