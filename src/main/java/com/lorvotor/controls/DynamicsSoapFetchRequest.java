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

	/**
	 * The envelope carries the security header of the authorization, so it must be set before the
	 * request is sent.
	 */
	@Override
	public String resolvePostContent()
	{
		String soapXml = "";
		soapXml += "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\" xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">";
		soapXml += DynamicsSoapBodies.getAuthorizationHeader(resolveBaseURL(), _authorization.getKeyIdentifier(), _authorization.getToken0(), _authorization.getToken1(), "RetrieveMultiple");
		soapXml += DynamicsSoapBodies.getRetrieveMultipleRequest(getQueryXml(), getUseQueryExpression());
		soapXml += "</s:Envelope>";

		return soapXml;
	}
}
