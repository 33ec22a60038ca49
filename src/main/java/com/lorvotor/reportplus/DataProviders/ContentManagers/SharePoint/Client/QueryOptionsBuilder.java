/*
 * Builds the inner XML of list-query options from named options, a paging token and a view scope.
 * build writes the options in the order added, then Paging, then ViewAttributes. Each setter
 * returns the builder for chaining.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public final class QueryOptionsBuilder {

    private static final String TRUE = "TRUE";

    private ArrayList<Map.Entry<String, String>> options = new ArrayList<>();
    private String pagingAttribute;
    private String viewAttributes;

    public QueryOptionsBuilder scope(ScopeType scopeType) {
        // Each call replaces the earlier scope; paging behaves the same way.
        viewAttributes = "<ViewAttributes Scope=\"" + scopeType.getName() + "\"/>";
        return this;
    }

    public QueryOptionsBuilder paging(String pagingToken) {
        // Only the paging token is XML-escaped; option names and values go out as given.
        pagingAttribute = "<Paging ListItemCollectionPositionNext=\"" + StringEscapeUtils.escapeXml(pagingToken) + "\"/>";
        return this;
    }

    public QueryOptionsBuilder addOption(String name, String value) {
        // Options are kept in a list, so adding a name twice writes it twice.
        options.add(new AbstractMap.SimpleEntry<>(name, value));
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        {
            for (Map.Entry<String, String> entry : options) {
                sb.append("<").append(entry.getKey()).append(">").append(entry.getValue()).append("</").append(entry.getKey()).append(">");
            }
        }
        if (pagingAttribute != null) {
            sb.append(pagingAttribute);
        }
        if (viewAttributes != null) {
            sb.append(viewAttributes);
        }
        return sb.toString();
    }

    public static QueryOptionsBuilder newWithDefaults() {
        // Three TRUE options plus the Default scope, so build gives
        // "<IncludeAttachmentUrls>TRUE</IncludeAttachmentUrls><DateInUtc>TRUE</DateInUtc><ExpandUserField>TRUE</ExpandUserField><ViewAttributes
        // Scope="Default"/>".
        return new QueryOptionsBuilder().
                addOption("IncludeAttachmentUrls", TRUE).
                addOption("DateInUtc", TRUE).
                addOption("ExpandUserField", TRUE).
                scope(ScopeType.Default);
    }
}
