/*
 * Parses a GetListItemChangesSinceToken reply into a GetListItemsSinceTokenResponse through its
 * Builder. parseFrom requires the GetListItemChangesSinceTokenResult and listitems wrappers, then
 * walks the stream. A Changes element goes to parseChanges, which records the change token, the
 * deletions and the list-metadata flag. An rs:data element goes to parseItems, which records the
 * paging token and the changed items. If parseChanges meets a full-sync change type, parsing stops
 * at once and the builder is built with what it holds so far.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.DeletedItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsSinceTokenResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SharePointListItemsSinceTokenParser extends ResultParserBase<GetListItemsSinceTokenResponse> {
    private List list;

    public SharePointListItemsSinceTokenParser(List list) {
        this.list = list;
    }

    /**
     * Change types treated as deletions; the match is exact and case-sensitive.
     */
    private boolean mustDeleteItem(String changeType) {
        return (changeType.equals("Delete") || changeType.equals("MoveAway"));
    }

    /**
     * Change types after which incremental results are abandoned and a full sync is requested.
     */
    private boolean mustPerformFullSync(String changeType) {
        return (changeType.equals("InvalidToken") || changeType.equals("Restore"));
    }

    private DeletedItem parseDeletedItem(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException {
        // The Id element's text is the identifier; an empty or missing value is a format error
        // rather than a skipped entry.
        String id = getCurrentTagValue(parser);

        if (TextUtils.isEmpty(id)) {
            throw newResponseFormatErrorException();
        }

        return new DeletedItem(id);
    }

    /**
     * Returns false as soon as an InvalidToken or Restore change is met, before the collected
     * deletions reach the builder; otherwise returns true after the closing Changes tag or the end
     * of the document.
     */
    private boolean parseChanges(XmlPullParser parser, GetListItemsSinceTokenResponse.Builder responseBuilder) throws IOException, XmlPullParserException, ServiceException {
        boolean canFullSync = true;
        String changeToken = parser.getAttributeValue(null, "LastChangeToken");
        responseBuilder.setChangeToken(changeToken);

        java.util.List<DeletedItem> deletedItems = new ArrayList<DeletedItem>();

        // MARK: Loop through Changes
        while (parserNext(parser) != XmlPullParser.END_DOCUMENT) {

            if (isEndTag(parser) && parser.getName().equals("Changes")) {
                break;
            }

            // A List start tag inside Changes only flags that list metadata came back; its content
            // is not parsed here.
            if (!isStartTagName(parser, "List")) {
                if (isStartTagName(parser, "Id")) {
                    String changeType = parser.getAttributeValue(null, "ChangeType");

                    if (mustDeleteItem(changeType)) {
                        deletedItems.add(parseDeletedItem(parser));
                    } else if (mustPerformFullSync(changeType)) {
                        responseBuilder.setNeedsFullSync(true);
                        canFullSync = false;
                        return canFullSync;
                    }

                }
            } else {
                responseBuilder.setHasListMetadata(true);
            }
        }

        responseBuilder.setDeletedItems(deletedItems);

        return canFullSync;
    }

    private void parseItems(XmlPullParser parser, GetListItemsSinceTokenResponse.Builder responseBuilder) throws IOException, XmlPullParserException, ServiceException {
        // Paging token from the rs:data start tag; XmlPullParser.getAttributeValue gives null when
        // the attribute is absent.
        String nextPage = parser.getAttributeValue(null, "ListItemCollectionPositionNext");
        responseBuilder.setNextPage(nextPage);

        java.util.List<Item> items = new ArrayList<Item>();
        Map<String, String> atts;
        Item item;

        // MARK: loop through List Items
        while (nextTag(parser,"z:row")) {
            // Each row gets a fresh map so each Item owns its attributes; list and attributes are
            // set before loadProperties is called.
            atts = new HashMap<String, String>();
            atts.putAll(getAttributes(parser));
            item = new Item();
            item.setList(list);
            item.setAttributes(atts);
            item.loadProperties();
            items.add(item);
        }

        responseBuilder.setItems(items);

    }

    @Override
    protected final GetListItemsSinceTokenResponse parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException {
        GetListItemsSinceTokenResponse response;

        // Unlike SharePointItemParser, a missing wrapper here is a format error.
        if (!nextTag(parser, "GetListItemChangesSinceTokenResult")) {
            throw newResponseFormatErrorException();
        }
        if (!nextTag(parser, "listitems")) {
            throw newResponseFormatErrorException();
        }

        // MARK: Loop through listitems
        GetListItemsSinceTokenResponse.Builder responseBuilder = GetListItemsSinceTokenResponse.Builder.createNew();

        boolean canFullSync;

        while (parserNext(parser) != XmlPullParser.END_DOCUMENT) {

            // Only start tags matter; all other events, end tags included, are skipped.
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;

            if (!parser.getName().equals("Changes")) {
                if (parser.getName().equals("rs:data")) {
                    parseItems(parser, responseBuilder);
                }
                continue;
            }

            canFullSync = parseChanges(parser, responseBuilder);

            // Stop at the first full-sync signal: any rs:data that comes later in the stream is
            // not read.
            if (!canFullSync) {
                response = responseBuilder.build();
                return response;
            }
        }

        response = responseBuilder.build();
        return response;
    }

}
