/*
 * Asks the discovery service for organization names with a fixed SOAP body. The body needs neither
 * ticket nor organization, so this request can be sent before the others, and the reply yields the
 * texts of every OrganizationName element.
 */
package com.lorvotor.controls;

public class DynamicsNTLMOrganizationsRequest extends DynamicsNTLMRequestBase
{
    
    public DynamicsNTLMOrganizationsRequest(String url, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("GetOrganizations", url, username, password, domain, success, error);
    }    
    
    public String resolveAction()
    {
        return "MSCrmServices/2007/AD/CrmDiscoveryService.asmx";
    }
    
    
    public String resolvePostContent()
    {
        return DynamicsNTLMSoapBodies.getOrganizationsRequest();
    }
    
    public Object processXMLResponse(NativeXmlProxy response)
    {
        // The names of all organizations; DynamicCrmConnection takes the first.
        return response.findElementTextByName("OrganizationName");
    }

    @Override
    public void error(CloudError error)
    {
        super.error(error);
    }

}
