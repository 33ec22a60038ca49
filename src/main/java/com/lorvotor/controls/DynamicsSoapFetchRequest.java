package com.lorvotor.controls;

/**
 * Runs a RetrieveMultiple query against the online organization service and returns the raw SOAP
 * response text.
 */
public class DynamicsSoapFetchRequest extends DynamicsSoapRequestBase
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

	public DynamicsSoapFetchRequest(String key, DynamicsSoapAuthorization authorization, String baseURL, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super(key, authorization, baseURL, success, error);

		setQueryXml("");
	}

	/**
	 * The body is handed to processStringResponse unparsed.
	 */
	@Override
	public SessionResponseType resolveResponseType()
	{
		return SessionResponseType.STRING;
	}

	@Override
	public String resolvePostContent()
	{
		return resolveEnvelope("RetrieveMultiple", DynamicsSoapBodies.getRetrieveMultipleRequest(getQueryXml(), getUseQueryExpression()));
	}
}
