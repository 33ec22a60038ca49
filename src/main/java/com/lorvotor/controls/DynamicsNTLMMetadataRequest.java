/*
 * Requests entity metadata from the CRM metadata service with a SOAP POST. The body is built from
 * the ticket and organization and asks for a single entity or for all of them, depending on the
 * entity name.
 */
package com.lorvotor.controls;

public class DynamicsNTLMMetadataRequest extends DynamicsNTLMRequestBase
{
    private String _entity;
    public String setEntity(String value)
    {
        _entity = value;
        return value;
    }
    
    public String getEntity()
    {
        return _entity;
    }
    
    public DynamicsNTLMMetadataRequest(String url, String username, String password, String domain, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("GetMetadata", url, username, password, domain, success, error);

        // Defaults to empty, which selects the all-entities body.
        setEntity("");
    }
    
    @Override
    public String resolveAction()
    {
        return "MSCrmservices/2007/MetadataService.asmx";
    }

    @Override
    public String resolvePostContent()
    {
        String soapXml = "";
        
        // one entity when set, otherwise all of them
        if (getEntity() != null && getEntity().length() > 0)
        {
            // Here the builder produces the whole body itself, with the ticket and organization
            // passed in directly.
            soapXml += DynamicsNTLMSoapBodies.getEntityRequest(getCrmTicket(), getOrganization(), getEntity());
        } 
        else
        {
            soapXml += DynamicsNTLMSoapBodies.getAllEntitiesRequest(getCrmTicket(), getOrganization());
        }
                
        return soapXml;
    }

    @Override
    public void error(CloudError error)
    {
        super.error(error);
    }
}
