/*
 * Adds the CRM ticket and organization that the CRM SOAP bodies are built from, and fixes POST
 * with XML content and an XML reply for its subclasses. Both values start empty and are read by
 * subclasses when their bodies are built, so a caller sets them first.
 */
package com.lorvotor.controls;

public class DynamicsNTLMRequestBase extends DynamicsNTLMAuthenticationBase
{
    private String _crmTicket;
    public String setCrmTicket(String value)
    {
        _crmTicket = value;
        return value;
    }
    
    public String getCrmTicket()
    {
        return _crmTicket;
    }
    
    private String _organization;
    public String setOrganization(String value)
    {
        _organization = value;
        return value;
    }
    
    public String getOrganization()
    {
        return _organization;
    }
    
    public DynamicsNTLMRequestBase(String key, String url, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super(key, url, username, password, domain, success, error);

        setCrmTicket("");
        setOrganization("");
    }
    
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    public SessionContentType resolveContentType()
    {
        return SessionContentType.XML;
    }

    public SessionResponseType resolveResponseType()
    {
        return SessionResponseType.XML;
    }

    @Override
    public Object processXMLResponse(NativeXmlProxy response)
    {
        // Subclasses override this to pick out elements; without an override, the caller gets the
        // whole parsed proxy.
        return response;
    }
    
    @Override
    public void error(CloudError error)
    {
        super.error(error);
    }
}
