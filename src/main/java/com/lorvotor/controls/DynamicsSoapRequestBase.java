package com.lorvotor.controls;

/**
 * Base for requests POSTed as SOAP XML to "<base>/XRMServices/2011/Organization.svc". Responses of
 * every kind are returned unchanged.
 */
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

	/**
	 * The header value is "Basic " followed by whatever getAuthorizationBearer() returns. A null
	 * _authorization throws NullPointerException here.
	 */
	public String resolveAuthorization()
	{
		NativeRequestUtility utility = NativeRequestUtility.utility();
		java.util.HashMap authorizationDict = new java.util.HashMap();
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
