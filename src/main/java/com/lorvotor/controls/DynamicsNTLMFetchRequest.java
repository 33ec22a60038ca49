/*
 * Runs a RetrieveMultiple query against the CRM web service. The caller sets the query XML and
 * whether it is a query expression. The body wraps the query in a SOAP envelope with an
 * authentication header built from the ticket and organization, and the reply is handed back as a
 * raw string.
 */
package com.lorvotor.controls;

public class DynamicsNTLMFetchRequest extends DynamicsNTLMRequestBase
{

    private String _queryXml;
    public String setQueryXml(String value)
    {
        _queryXml = value;
        return value;
    }
    
    public String getQueryXml()
    {
        return _queryXml;
    }
    
    private boolean _useQueryExpression;
    public boolean setUseQueryExpression(boolean value)
    {
        _useQueryExpression = value;
        return value;
    }
    
    public boolean getUseQueryExpression()
    {
        return _useQueryExpression;
    }
    
    public DynamicsNTLMFetchRequest(String url, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("GetFetch", url, username, password, domain, success, error);

        setQueryXml("");
    }
    
    @Override
    public String resolveAction()
    {
        return "MSCrmServices/2007/CrmService.asmx";
    }

    /**
     * Overrides the XML reply type of DynamicsNTLMRequestBase, which is why the result comes
     * through processStringResponse instead of processXMLResponse.
     */
    @Override
    public SessionResponseType resolveResponseType()
    {
        return SessionResponseType.STRING;
    }

    @Override
    public String resolvePostContent()
    {
        String soapXml = "";
        soapXml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">";
        // Ticket and organization both come from DynamicsNTLMRequestBase, so both must be set
        // before the body is resolved.
        soapXml += "<s:Header>" + DynamicsNTLMSoapBodies.getAuthenticationHeader(getCrmTicket(), getOrganization()) + "</s:Header>";
        soapXml += DynamicsNTLMSoapBodies.getRetrieveMultipleRequest(getQueryXml(), getUseQueryExpression());
        soapXml += "</s:Envelope>";
        
        return soapXml;
    }

    @Override
    public Object processStringResponse(String response)
    {
        return response;
    }
    
    @Override
    public void error(CloudError error)
    {
        super.error(error);
    }
}
