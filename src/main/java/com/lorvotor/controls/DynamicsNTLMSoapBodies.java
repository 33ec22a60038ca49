/*
 * Builds SOAP request strings for a CRM web service by joining fixed XML fragments and passing
 * caller values to NativeRequestUtility.stringFormat in maps keyed by placeholders such as {0:s}.
 * The discovery requests for organizations and for a ticket carry a header whose ticket and
 * organization elements are empty. The metadata requests instead embed the header from
 * getAuthenticationHeader, filled with a ticket and an organization name. The fetch builders
 * return escaped FetchXML rather than an envelope, and getRetrieveMultipleRequest wraps a query in
 * a body fragment with no envelope or header.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DynamicsNTLMSoapBodies
{
    /**
     * Builds a RetrieveCrmTicketRequest for the discovery service. The organization is the only
     * caller value and goes into the body, not into the empty header OrganizationName, so the
     * header matches getOrganizationsRequest exactly.
     */
    public static String getCrmTicketRequest (String organization)
    {
        String soapXml = "";
        NativeRequestUtility utility = NativeRequestUtility.utility();
        soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        soapXml += "<s:Header>";
        soapXml += "<CrmAuthenticationToken xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
        soapXml += "<AuthenticationType xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<CrmTicket xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<OrganizationName xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<CallerId xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">00000000-0000-0000-0000-000000000000</CallerId>";
        soapXml += "</CrmAuthenticationToken>";
        soapXml += "</s:Header>";
        soapXml += "<s:Body>";
        soapXml += "<Execute xmlns=\"http://schemas.microsoft.com/crm/2007/CrmDiscoveryService\">";
        soapXml += "<Request xsi:type=\"RetrieveCrmTicketRequest\">";
        // orgname
        HashMap organizationDict= new HashMap<>();
        // The key must match the placeholder text in the template passed to stringFormat on the
        // next line.
        organizationDict.put("{0:s}", organization);
        soapXml += utility.stringFormat("<OrganizationName>{0:s}</OrganizationName>", organizationDict);
        // end orgname
        soapXml += "</Request>";
        soapXml += "</Execute>";
        soapXml += "</s:Body>";
        soapXml += "</s:Envelope>";
        return soapXml;
    }
    /**
     * A RetrieveOrganizationsRequest needs no organization or ticket, so the whole envelope is
     * constant text and every call returns the same string.
     */
    public static String getOrganizationsRequest ()
    {
        String soapXml = "";
        soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        soapXml += "<s:Header>";
        soapXml += "<CrmAuthenticationToken xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
        soapXml += "<AuthenticationType xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<CrmTicket xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<OrganizationName xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\"/>";
        soapXml += "<CallerId xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">00000000-0000-0000-0000-000000000000</CallerId>";
        soapXml += "</CrmAuthenticationToken>";
        soapXml += "</s:Header>";
        soapXml += "<s:Body>";
        soapXml += "<Execute xmlns=\"http://schemas.microsoft.com/crm/2007/CrmDiscoveryService\">";
        soapXml += "<Request xsi:type=\"RetrieveOrganizationsRequest\"></Request>";
        soapXml += "</Execute>";
        soapXml += "</s:Body>";
        soapXml += "</s:Envelope>";
        return soapXml;
    }
    /**
     * Returns only the CrmAuthenticationToken element, so callers must place it inside s:Header,
     * as getAllEntitiesRequest and getEntityRequest do. AuthenticationType holds 0 here, where the
     * discovery headers leave it empty. Ticket and organization each get their own map because
     * both templates use the same placeholder {0:s}.
     */
    public static String getAuthenticationHeader (String crmTicket, String organization)
    {
        String soapXml = "";
        NativeRequestUtility utility = NativeRequestUtility.utility();
        soapXml += "<CrmAuthenticationToken xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
        soapXml += "<AuthenticationType xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">0</AuthenticationType>";
        HashMap ticketDict = new HashMap<>();
        ticketDict.put("{0:s}", crmTicket );
        soapXml += utility.stringFormat("<CrmTicket xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">{0:s}</CrmTicket>", ticketDict);
        HashMap organizationDict = new HashMap<>();
        organizationDict.put("{0:s}", organization);
        soapXml += utility.stringFormat("<OrganizationName xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">{0:s}</OrganizationName>", organizationDict);
        soapXml += "<CallerId xmlns=\"http://schemas.microsoft.com/crm/2007/CoreTypes\">00000000-0000-0000-0000-000000000000</CallerId>";
        soapXml += "</CrmAuthenticationToken>";
        return soapXml;
    }
    /**
     * Builds a RetrieveAllEntitiesRequest in the WebServices namespace, not the discovery one.
     * MetadataItems and RetrieveAsIfPublished are fixed, so only the header changes with the
     * arguments.
     */
    public static String getAllEntitiesRequest (String crmTicket, String organization)
    {
        String soapXml = "";
        soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        soapXml += "<s:Header>";
        soapXml += getAuthenticationHeader(crmTicket, organization);
        soapXml += "</s:Header>";
        soapXml += "<s:Body>";
        soapXml += "<Execute xmlns =\"http://schemas.microsoft.com/crm/2007/WebServices\">";
        soapXml += "<Request xsi:type=\"RetrieveAllEntitiesRequest\">";
        soapXml += "<MetadataItems>EntitiesOnly</MetadataItems>";
        soapXml += "<RetrieveAsIfPublished>true</RetrieveAsIfPublished>";
        soapXml += "</Request>";
        soapXml += "</Execute>";
        soapXml += "</s:Body>";
        soapXml += "</s:Envelope>";
        return soapXml;
    }
    /**
     * Uses the same envelope and header as getAllEntitiesRequest, but asks for one entity by
     * logical name, with EntityItems fixed to All.
     */
    public static String getEntityRequest (String crmTicket, String organization, String entity)
    {
        String soapXml = "";
        NativeRequestUtility utility = NativeRequestUtility.utility();
        soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        soapXml += "<s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        soapXml += "<s:Header>";
        soapXml += getAuthenticationHeader(crmTicket, organization);
        soapXml += "</s:Header>";
        soapXml += "<s:Body>";
        soapXml += "<Execute xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
        soapXml += "<Request xsi:type=\"RetrieveEntityRequest\">";
        soapXml += "<EntityItems>All</EntityItems>";
        HashMap entityDict = new HashMap<>();
        entityDict.put("{0:s}", entity);
        soapXml += utility.stringFormat("<LogicalName>{0:s}</LogicalName>", entityDict);
        soapXml += "<RetrieveAsIfPublished>true</RetrieveAsIfPublished>";
        soapXml += "</Request>";
        soapXml += "</Execute>";
        soapXml += "</s:Body>";
        soapXml += "</s:Envelope>";
        return soapXml;
    }
    /**
     * Returns aggregate FetchXML, not an envelope: a count of attributeName under the alias count,
     * followed by fetchXmlBody inside the entity element. With entity account, attribute
     * accountid, an empty body and distinct false, the text before encoding is <fetch
     * aggregate='true' distinct="false"><entity name='account'><attribute name='accountid'
     * aggregate='count' alias='count'/></entity></fetch>.
     */
    public static String getFetchXmlAggregateRequest (String entity, String attributeName, String fetchXmlBody, boolean distinct)
    {
        String distinctText = distinct ? "true" : "false";
        String soapXml = "";
        NativeRequestUtility utility = NativeRequestUtility.utility();
        HashMap fetchDistinctDict = new HashMap<>();
        fetchDistinctDict.put("{0:s}", distinctText);
        soapXml += utility.stringFormat("<fetch aggregate='true' distinct=\"{0:s}\">", fetchDistinctDict);
        HashMap entityDict = new HashMap<>();
        entityDict.put("{0:s}", entity);
        soapXml += utility.stringFormat("<entity name='{0:s}'>", entityDict);
        HashMap aggregateDict = new HashMap<>();
        aggregateDict.put("{0:s}", attributeName);
        // One map fills both placeholders, {0:s} for the attribute and {1:s} for the appended
        // body.
        aggregateDict.put("{1:s}", fetchXmlBody);
        soapXml += utility.stringFormat("<attribute name='{0:s}' aggregate='count' alias='count'/>{1:s}",  aggregateDict);
        soapXml += "</entity>";
        soapXml += "</fetch>";
        // Request body Encode.
        soapXml = utility.htmlEncodeString(soapXml);
        return soapXml;
    }
    /**
     * Builds paged FetchXML: count is the page size, page the page number, and pageCookie the
     * cookie to continue from, or null for none. With count 50, page 2 and no cookie, the opening
     * tag carries count="50" page="2" paging-cookie=''.
     */
    public static String getFetchXmlRequest (String entity, String attributesXml, int count, int page, String pageCookie, boolean distinct)
    {
        NativeRequestUtility utility = NativeRequestUtility.utility();
        // !! important !! the less than needs to be double encoded
        String cookieValue;
        // A null cookie becomes an empty string, so the paging-cookie attribute is still written,
        // with an empty value.
        if (pageCookie == null)
        {
            cookieValue = "";
        }
        else
        {
            // The cookie is escaped in two passes because both passes feed a HashMap whose order
            // is not fixed. Running & before < would leave &lt; only single-encoded. For example,
            // <c p="1"/> becomes &lt;c p="1"/&gt; after this pass and &amp;lt;c p="1"/&amp;gt;
            // after the next.
            HashMap cookieReplacementDict = new HashMap<>();
            cookieReplacementDict.put("<", "&lt;");
            cookieReplacementDict.put(">", "&gt;");
            // Order inside this first map does not matter, since neither &lt; nor &gt; contains <
            // or >.
            String escapedCookie = utility.stringFormat(pageCookie, cookieReplacementDict);
            cookieReplacementDict.clear();
            cookieReplacementDict.put("&", "&amp;");
            cookieValue = utility.stringFormat(escapedCookie, cookieReplacementDict);
        }
        String distinctText = distinct ? "true" : "false";
        String soapXml = "";
        HashMap fetchDict = new HashMap<>();
        fetchDict.put("{0:s}", distinctText);
        fetchDict.put("{1:d}", utility.objectToString(count));
        fetchDict.put("{2:d}", utility.objectToString(page));
        fetchDict.put("{3:s}", cookieValue);
        // paging-cookie is the only attribute in single quotes, so double quotes inside the
        // cookie, as in p="1", do not end it.
        soapXml += utility.stringFormat("<fetch version=\"1.0\" output-format=\"xml-platform\" mapping=\"logical\" distinct=\"{0:s}\" returntotalrecordcount=\"true\" count=\"{1:d}\" page=\"{2:d}\" paging-cookie='{3:s}'>", fetchDict);
        HashMap entityDict = new HashMap<>();
        entityDict.put("{0:s}", entity);
        entityDict.put("{1:s}", attributesXml);
        // attributesXml is inserted unescaped between the entity tags; the final pass encodes it
        // along with the rest of the markup.
        soapXml += utility.stringFormat("<entity name=\"{0:s}\">{1:s}</entity>", entityDict);
        soapXml += "</fetch>";
        // Request body Encode.
        HashMap replacementDict = new HashMap<>();
        // Unlike the aggregate request, & is not encoded here, which keeps the cookie's &amp;
        // sequences intact.
        replacementDict.put("<", "&lt;");
        replacementDict.put(">", "&gt;");
        // After this pass the fetch tags are encoded once. The cookie, which has no < or > left,
        // keeps its double encoding. One decode therefore yields FetchXML whose paging-cookie
        // attribute still holds entity-encoded markup.
        return utility.stringFormat(soapXml, replacementDict);
    }
    /**
     * Wraps queryXml in an s:Body holding a Fetch element, with no declaration, envelope or
     * header, so the caller must add those. queryXml is appended as given, so it must already be
     * escaped, as the fetch builders above return it.
     */
    public static String getRetrieveMultipleRequest (String queryXml, boolean useQueryExpression)
    {
        String soapXml = "";
        soapXml += "<s:Body>";
        soapXml += "<Fetch xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\">";
        soapXml += "<fetchXml>";
        if(useQueryExpression) soapXml += queryXml;
        else soapXml += queryXml;
        soapXml += "</fetchXml>";
        soapXml += "</Fetch>";
        soapXml += "</s:Body>";
        return soapXml;
    }
}
