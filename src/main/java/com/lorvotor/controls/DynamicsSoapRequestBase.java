package com.lorvotor.controls;

public abstract class DynamicsSoapRequestBase extends SessionRequestBase
{
	protected DynamicsSoapAuthorization _authorization;
	protected String _baseURL;



	public DynamicsSoapRequestBase(String key, DynamicsSoapAuthorization authorization, String baseURL, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super(key, success, error);
		NativeRequestUtility utility = NativeRequestUtility.utility();
		String crmRoot = baseURL;

		if (!utility.stringEndsWith(baseURL, "/"))
		{
			java.util.HashMap baseDict = new java.util.HashMap();
			baseDict.put("{0:s}", baseURL);
			crmRoot = utility.stringFormat("{0:s}/", baseDict);
		}

		_authorization = authorization;
		_baseURL = crmRoot;
	}

	public String resolveAuthorization()
	{
		NativeRequestUtility utility = NativeRequestUtility.utility();
		java.util.HashMap authorizationDict = new java.util.HashMap();
		// The header value is "Basic " followed by getAuthorizationBearer(); a null authorization
		// throws NullPointerException here.
		authorizationDict.put("{0:s}", _authorization.getAuthorizationBearer());
		return utility.stringFormat("Basic {0:s}", authorizationDict);
	}

	public String resolveBaseURL()
	{
		return _baseURL;
	}

	public String resolveAction()
	{
		return "XRMServices/2011/Organization.svc";
	}

	/**
	 * Wraps a request body in the envelope that carries the authorization's security header for
	 * the action, so the authorization must be set before the request is sent.
	 */
	protected String resolveEnvelope(String action, String body)
	{
		String soapXml = "";
		soapXml += "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://www.w3.org/2005/08/addressing\" xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">";
		// resolveBaseURL always ends in "/" here, and getAuthorizationHeader drops that one slash
		// before it builds its To address.
		soapXml += DynamicsSoapBodies.getAuthorizationHeader(resolveBaseURL(), _authorization.getKeyIdentifier(), _authorization.getToken0(), _authorization.getToken1(), action);
		soapXml += body;
		soapXml += "</s:Envelope>";

		return soapXml;
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.POST;
	}

	public SessionContentType resolveContentType()
	{
		return SessionContentType.SOAP_XML;
	}

	public SessionResponseType resolveResponseType()
	{
		return SessionResponseType.XML;
	}

	public Object processJSONResponse(java.util.HashMap response)
	{
		return response;
	}

	public Object processStringResponse(String response)
	{
		return response;
	}

	public Object processXMLResponse(NativeXmlProxy response)
	{
		return response;
	}

	public void error(CloudError error)
	{
		super.error(error);
	}
}
