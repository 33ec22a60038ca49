/*
 * Parses an UpdateListItems reply into an UpdateListItemsResponse holding the error code, the
 * error text and the attributes of the returned row. The ErrorCode element must be found first;
 * everything after it is scanned to the end of the document for ErrorText and z:row.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.UpdateListItemsResponse;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SharePointUpdateListItemParser extends ResultParserBase<UpdateListItemsResponse> {

    @Override
    protected final UpdateListItemsResponse parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException {

        // Without an ErrorCode value the reply is rejected as a format error.
        if (nextTagValue(parser, "ErrorCode")) {
            String errorCode = parser.getText();
            String errorText = null;
            Map<String, String> zRowAttributes = null;

            // Reads to the end of the document: if several ErrorText or z:row elements occur the
            // last one wins, and absent ones stay null.
            while (parserNext(parser) != XmlPullParser.END_DOCUMENT) {

                if (isStartTagName(parser, "ErrorText")) {
                    if (goToCurrentTagValue(parser)) errorText = parser.getText();
                } else if (isStartTagName(parser, "z:row")) {
                    zRowAttributes = getAttributes(parser);
                }
            }

            return new UpdateListItemsResponse(errorCode, errorText, zRowAttributes);
        } else {
            throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR, App.getContext().getString(com.lorvotor.reportplus.R.string.response_format_error));
        }

    }
}
