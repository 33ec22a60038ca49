/*
 * Turns a GetListItems SOAP reply into a GetListItemsResponse: it descends through
 * GetListItemsResult, listitems and rs:data, takes the paging token from rs:data, then builds one
 * Item per z:row, each tied to the List given at construction.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SharePointItemParser extends ResultParserBase<GetListItemsResponse> {

	/**
	 * Every Item built by one parse is attached to this same List.
	 */
	private List list;

	public SharePointItemParser(List list) {
		this.list = list;
	}

	@Override
	protected final GetListItemsResponse parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException {
        String nextResultPage = null;
		java.util.List<Item> items = new ArrayList<Item>();
		// A missing wrapper at any level is not an error here: the method falls through and
		// returns an empty item list with a null next page.
		if (nextTag(parser, "GetListItemsResult")) {
            if (nextTag(parser, "listitems")) {
                if (nextTag(parser, "rs:data")) {
                	nextResultPage = getAttributes(parser).get("ListItemCollectionPositionNext");
                    
                    Map<String, String> atts;
                    Item item = null;
            		while (nextTag(parser, "z:row")) {
            			atts = new HashMap<String, String>();
            			atts.putAll(getAttributes(parser));
                        item = new Item();
                        item.setList(this.list);
            			item.setAttributes(atts);
            			item.loadProperties();
            			items.add(item);
            		}
                }
            }
		}
		return new GetListItemsResponse(items, nextResultPage);
	}

}
