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
		// one entity when set, otherwise all of them
		if (getEntity() != null && getEntity().length() > 0)
		{
			return resolveEnvelope("Execute", DynamicsSoapBodies.getRetrieveEntityRequest(getEntity()));
		}
		return resolveEnvelope("Execute", DynamicsSoapBodies.getRetrieveALLEntitiesRequest());
	}
}
