/*
 * Writes the body of a Query call to the search service named by the caller: a Microsoft.Search
 * QueryPacket built from a QueryRequest and limited to the request's web. The packet is first
 * assembled as a string. It is then escaped as a whole and placed as text inside queryXml, so it
 * travels as a string parameter rather than as nested elements.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryRequest;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class SiteSearchBuilder extends SharePointSoapMessageBuilder
{
    private QueryRequest request;

    public SiteSearchBuilder(QueryRequest request, String searchService)
    {
        super("Query", searchService, "urn:Microsoft.Search");
        this.request = request;
    }

    @Override
    protected final void writeSoapBody(Writer writer) throws IOException
    {
        StringBuilder writerAux = new StringBuilder();
        writerAux.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>").
                append("<QueryPacket xmlns=\"urn:Microsoft.Search.Query\" Revision=\"1000\">").
                append("<Query>").
                append("<SupportedFormats>").
                append("<Format>urn:Microsoft.Search.Response.Document.Document</Format>").
                append("</SupportedFormats>");

        // additional properties
        List<String> properties = request.getProperties();
        // A null or empty property list leaves out the Properties element entirely. Each listed
        // name becomes an empty Property element.
        if(properties != null && properties.size() > 0)
        {
            writerAux.append("<Properties>");
            for(String property: properties)
            {
                writerAux.append("<Property name=").
                        append("\"").
                        append(StringEscapeUtils.escapeXml(property)).
                        append("\">").
                        append("</Property>");
            }
            writerAux.append("</Properties>");
        }

        // restrict the query to the request's site
        String escapedQueryText = "Site:\"" + request.getWeb().getUrl() + "\"";
        escapedQueryText = escapedQueryText + " " + request.getQueryText();
        // StartAt and Count are copied straight from the request as the result range.
        writerAux.append("<Context><QueryText language='en-US' type='")
                .append(StringEscapeUtils.escapeXml(request.getQueryType()))
                .append("'>")
                .append(StringEscapeUtils.escapeXml(escapedQueryText))
                .append("</QueryText></Context>")
                .append("<Range><StartAt>")
                .append(request.getStartAt())
                .append("</StartAt><Count>")
                .append(request.getCount())
                .append("</Count></Range>").
                append("<EnableStemming>false</EnableStemming>").
                append("<TrimDuplicates>true</TrimDuplicates>").
                append("<IgnoreAllNoiseQuery>true</IgnoreAllNoiseQuery>").
                append("<ImplicitAndBehavior>true</ImplicitAndBehavior>").
                append("<IncludeRelevanceResults>true</IncludeRelevanceResults>").
                append("<IncludeSpecialTermResults>true</IncludeSpecialTermResults>").
                append("<IncludeHighConfidenceResults>true</IncludeHighConfidenceResults>").
                append("</Query></QueryPacket>");

        // Values escaped above are escaped a second time here. An ampersand in a property becomes
        // &amp; in the packet and &amp;amp; in the written body, which an XML reader of queryXml's
        // text turns back into &amp;.
        String soapBody = StringEscapeUtils.escapeXml(writerAux.toString());
        writer.append("<queryXml>").
                append(soapBody).
                append("</queryXml>");
    }
}
