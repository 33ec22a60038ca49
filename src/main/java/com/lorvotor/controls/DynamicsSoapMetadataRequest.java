package com.lorvotor.controls;

/**
 * Reads metadata from the online organization service for one entity, or for all entities, and
 * returns the parsed XML.
 */
public class DynamicsSoapMetadataRequest extends DynamicsSoapRequestBase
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

	public DynamicsSoapMetadataRequest(String key, DynamicsSoapAuthorization authorization, String baseURL, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super(key, authorization, baseURL, success, error);

		setEntity("");
	}

	@Override
	public String resolvePostContent()
	{
		String soapXml = "";
		soapXml += "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\" xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">";
		soapXml += DynamicsSoapBodies.getAuthorizationHeader(resolveBaseURL(), _authorization.getKeyIdentifier(), _authorization.getToken0(), _authorization.getToken1(), "Execute");

		// one entity when set, otherwise all of them
		if (getEntity() != null && getEntity().length() > 0)
		{
			soapXml += DynamicsSoapBodies.getRetrieveEntityRequest(getEntity());
		}
		else
		{
			soapXml += DynamicsSoapBodies.getRetrieveALLEntitiesRequest();
		}
		soapXml += "</s:Envelope>";

		return soapXml;
	}
}
