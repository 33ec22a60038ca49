/*
 * Parses a search web service reply into a QueryResponse. The QueryResult element carries a second
 * XML document as its text, so parseFrom pulls that text out and reads it with a new
 * XmlPullParser. While walking it, the name of the last opened element decides what each text
 * event means. Status, paging and debug message values go to setResponseAttributes, and each
 * Document element goes to parseDocument, which reads its properties, link URL, title and
 * description into a QueryItem. Items are attached to the response only when the status is
 * SUCCESS.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryPaging;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryStatusType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SharePointSiteSearchParser extends ResultParserBase<QueryResponse> {
	private static final String LOG_TAG = "SharePointSiteSearchParser";

	private static final String QUERY_RESULT_LABEL = "QueryResult";
	private static final String DOCUMENT_LABEL = "Document";
	private static final String PROPERTY_LABEL = "Property";
	private static final String NAME_LABEL = "Name";
	private static final String VALUE_LABEL = "Value";
	private static final String LINKURL_LABEL = "LinkUrl";
	private static final String TITLE_LABEL = "Title";
	private static final String DESCRIPTION_LABEL = "Description";
    private static final String DEBUG_ERROR_MESSAGE = "DebugErrorMessage";
    private static final String TOTAL_AVAILABLE = "TotalAvailable";
    private static final String STATUS_LABEL = "Status";
    private static final String START_AT = "StartAt";
    private static final String COUNT = "Count";

    /**
     * Expects a Name element followed by a Value element and reads the text of each; if either is
     * not found the reply is rejected as a format error.
     */
    private void parseProperty(XmlPullParser xpp, QueryItem queryItem) throws IOException, XmlPullParserException, ServiceException {

        String propertyNameElement;
        String propertyValueElement;

        //Extract property's name
        if (nextTag(xpp,NAME_LABEL)) {
            propertyNameElement = xpp.nextText();
        } else {
            throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR, App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));
        }

        //Extract property's value
        if (nextTag(xpp,VALUE_LABEL)) {
            propertyValueElement = xpp.nextText();
        } else {
            throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR, App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));
        }

        // Properties with an empty value are not stored at all. Keys are lower-cased with the
        // default locale, so a Name of "Title" is stored as "title" and its value also becomes the
        // item's title.
        if (!TextUtils.isEmpty(propertyValueElement)) {
            queryItem.getProperties().put(propertyNameElement.toLowerCase(Locale.getDefault()), propertyValueElement);

            //Populate title and description
            if (propertyNameElement.equalsIgnoreCase(TITLE_LABEL)) {
                queryItem.setTitle(propertyValueElement);
            }
            if (propertyNameElement.equalsIgnoreCase(DESCRIPTION_LABEL)) {
                queryItem.setDescription(propertyValueElement);
            }

        }

    }

    private void parseDocumentItem(XmlPullParser xpp, QueryItem queryItem, String nodeName) throws IOException, XmlPullParserException, ServiceException {
		// Text of Title and Description elements goes straight to the item; text under any other
		// element is ignored.
		if (TITLE_LABEL.equalsIgnoreCase(nodeName)) {
			queryItem.setTitle(xpp.getText());
		} else if (DESCRIPTION_LABEL.equalsIgnoreCase(nodeName)) {
			queryItem.setDescription(xpp.getText());
		}

	}

	/**
	 * Starts on the Document start tag and walks forward until a Document end tag, then returns
	 * the item built so far; reaching the end of the document also returns it.
	 */
	private QueryItem parseDocument(XmlPullParser xpp) throws IOException, XmlPullParserException, ServiceException {
		QueryItem queryItem = new QueryItem();
        String name = "";

        int event = xpp.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() == XmlPullParser.START_TAG) {

                name = xpp.getName();
                if (PROPERTY_LABEL.equalsIgnoreCase(name)) {
                    parseProperty(xpp, queryItem);
                }
            }
            else if(event == XmlPullParser.TEXT){

                // A LinkUrl that fails to parse as a URI leaves the item's URL unset instead of
                // failing the whole search.
                if (name.equalsIgnoreCase(LINKURL_LABEL)) {
                    String linkUrlElement = xpp.getText();

                    if (!TextUtils.isEmpty(linkUrlElement)) {
                        try {
                            URI url = URIUtils.parseURI(linkUrlElement);
                            queryItem.setUrl(url);
                        }
                        catch (URISyntaxException e) {
                            // invalid link URLs are ignored
                        }
                    }
                }else{
                    parseDocumentItem(xpp, queryItem, name);
                }

            }
            else if(xpp.getEventType() == XmlPullParser.END_TAG) {
                // Clearing the name on every end tag keeps whitespace between elements from being
                // read as a LinkUrl, Title or Description value.
                name = "";
                if(DOCUMENT_LABEL.equalsIgnoreCase(xpp.getName()))
                    return queryItem;
            }
            event = parserNext(xpp);
        }
        return queryItem;
	}

	/**
	 * Enum lookup is exact and case-sensitive; an unknown spelling such as "Success", or null,
	 * maps to UNDEFINED instead of throwing.
	 */
	private QueryStatusType getStatusFromString(String status) {
		QueryStatusType type;
        try {
            type = QueryStatusType.valueOf(status);
        } catch (IllegalArgumentException | NullPointerException e) {
            type = QueryStatusType.UNDEFINED;
        }

        return type;

	}
    /**
     * type is the name of the element the text came from, compared ignoring case. An empty Status
     * keeps the previous status, and non-numeric TotalAvailable, Count or StartAt text throws
     * NumberFormatException from Integer.parseInt.
     */
    private void setResponseAttributes(QueryResponse response, String type, String value){

        if (STATUS_LABEL.equalsIgnoreCase(type)) {
            if (!TextUtils.isEmpty(value)) {
                response.setStatus(getStatusFromString(value));
            }
        }
        else if (TOTAL_AVAILABLE.equalsIgnoreCase(type)) {
            response.getQueryPaging().setTotalAvailable(Integer.parseInt(value));
        }
        else if (DEBUG_ERROR_MESSAGE.equalsIgnoreCase(type)) {
            response.setMessage(value);
        }
        else if(COUNT.equalsIgnoreCase(type)){
            response.getQueryPaging().setCount(Integer.parseInt(value));
        }
        else if(START_AT.equalsIgnoreCase(type)){
            response.getQueryPaging().setStartAt(Integer.parseInt(value));
        }

    }

	@Override
	protected final QueryResponse parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException {

		if (!nextTag(parser, QUERY_RESULT_LABEL)) {
			throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR, App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));
		}

		// nextText returns the element's text, which here is an XML document of its own and needs
		// its own parser.
		String result = parser.nextText();

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(result));
        QueryResponse response = new QueryResponse();
        List<QueryItem> items = new ArrayList<>();


        int event = xpp.getEventType();
        String name = "";
        QueryPaging queryPaging = new QueryPaging();
        // Paging is attached before any text is read, so setResponseAttributes can call
        // getQueryPaging on it straight away.
        response.setQueryPaging(queryPaging);

        while (event != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() == XmlPullParser.START_TAG) {

                name = xpp.getName();

                if (DOCUMENT_LABEL.equalsIgnoreCase(name)) {
                    QueryItem item = parseDocument(xpp);
                    items.add(item);
                }

            } else if (event == XmlPullParser.TEXT) {
                setResponseAttributes(response, name, xpp.getText());
            } else if (event == XmlPullParser.END_TAG) {
                // Reset so that text after a closing tag is not credited to the element just
                // closed.
                name = "";
            }

            event = parserNext(xpp);
        }

        // For any other status the parsed items are not attached.
        if(response.getStatus() == QueryStatusType.SUCCESS)
            response.setItems(items);

		return response;
	}
}
