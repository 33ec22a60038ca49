/*
 * Builds the OAuth authorization-code exchange, sent as a URL-encoded POST form to the provider's
 * token URL and action. The OAuthProvider given at construction drives most request choices. The
 * parameters combine the code set through setCode with the provider's client ID and redirect URI,
 * and the parsed JSON reply is passed on unchanged.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class OAuthGetTokenRequest extends SessionRequestBase
{
    public OAuthGetTokenRequest(String sessionKey, OAuthProvider provider, RequestSuccessBlock onSuccess, RequestErrorBlock onError)
    {
        super(sessionKey, onSuccess, onError);
		_provider = provider;
    }

    private String _code;
	private OAuthProvider _provider;
	public OAuthProvider getProvider()
	{
		return _provider;
	}
    public boolean urlEncodeParams()
    {
        return _provider.shouldURLEncodeParams();
    }

    public String setCode(String value)
    {
        // Must be set before resolveParams, which puts the code under the "code" key; if it is
        // never set, the code goes in as null.
        return _code = value;
    }
    public String getCode()
    {
        return _code;
    }

    public String resolveGrantType()
    {
        return "authorization_code";
    }
    public String resolveCodeKey()
    {
        return "code";
    }
    public boolean shouldIncludeScope()
    {
		return _provider.shouldIncludeScopeInGetTokenRequest();
    }
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }
    public SessionContentType resolveContentType()
    {
        return SessionContentType.URLENCODE_FORM;
    }
    public boolean paramsInRequestURL()
    {
        return false;
    }
    public String resolveBaseURL()
    {
        return _provider.getTokenURL();
    }
    public String resolveAction()
    {
		return _provider.getTokenAction();
    }
    public HashMap resolveParams()
    {
        HashMap ret = new HashMap();
		OAuthProvider p = _provider;
        ret.put(resolveCodeKey(), getCode());
        ret.put("client_id", p.getClientID());
        ret.put("redirect_uri", p.getRedirectURI());
        ret.put("grant_type", resolveGrantType());
		// resource and client_secret are added only when non-null, and scope only when the
		// provider asks for it, so a provider without a secret sends none.
		if (p.getResource() != null)
			ret.put("resource", p.getResource());
		if (shouldIncludeScope())
			ret.put("scope", p.getScope());
		if (p.getClientSecret() != null)
			ret.put("client_secret", p.getClientSecret());
        return ret;
    }
    public Object processJSONResponse(HashMap response)
    {
        return response;
    }

	@Override
	public void success(Object data) {
		super.success(data);
	}

	@Override
	public void error(CloudError errorData) {
		super.error(errorData);
	}
}
