/*
 * Obtains a CRM ticket from the discovery service with a SOAP POST whose body is built from the
 * organization, so the organization must be set before the body is resolved. The reply yields the
 * texts of every CrmTicket element.
 */
package com.lorvotor.controls;

public class DynamicsNTLMCrmTicketRequest extends DynamicsNTLMRequestBase
{
    public DynamicsNTLMCrmTicketRequest(String url, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("GetCrmTicket", url, username, password, domain, success, error);
    }
    
    public String resolveAction()
    {
        return "MSCrmServices/2007/AD/CrmDiscoveryService.asmx";
    }
    
    
    public String resolvePostContent()
    {
        return DynamicsNTLMSoapBodies.getCrmTicketRequest(getOrganization());
    }
    
    public Object processXMLResponse(NativeXmlProxy response)
    {
        // The texts of the CrmTicket elements; DynamicCrmConnection takes the first.
        return response.findElementTextByName("CrmTicket");
    }

    @Override
    public void error(CloudError error)
    {
        super.error(error);
    }

}
