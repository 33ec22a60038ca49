/*
 * Sends the authorization envelope, built from the base URL, username and password, as an XML POST
 * to that base URL. processXMLResponse turns the XML reply into a DynamicsSoapAuthorization. It
 * returns null unless the reply has exactly two CipherValue elements and at least one each of
 * wsse:KeyIdentifier, wsu:Created and wsu:Expires.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicsSoapAuthorizationRequest extends SessionRequestBase
{
    /**
     * The base URL is both the request target and an input to the envelope. The credentials are
     * kept so the bearer can be built after the reply arrives.
     */
    String _crmBase;
    String _username;
    String _password;

    public DynamicsSoapAuthorizationRequest(String key, String baseURL, String username, String password, RequestSuccessBlock success, RequestErrorBlock error) {
        super(key, success, error);
        _crmBase = baseURL;
        _username = username;
        _password = password;
    }

    @Override
    public Object processXMLResponse(NativeXmlProxy response) {
        DynamicsSoapAuthorization authorization = new DynamicsSoapAuthorization();
        ArrayList cipherValues = response.findElementTextByName("CipherValue");
        // Exactly two cipher values are required, so one or three both give null. Each later
        // lookup runs only after the one before it succeeds, and only the first match of each is
        // used.
        if(cipherValues.size() != 2)
        {
            authorization = null;
        }
        else
        {
            authorization.setToken0((String)cipherValues.get(0));
            authorization.setToken1((String)cipherValues.get(1));
            ArrayList keyIdentifiers = response.findElementTextByName("wsse:KeyIdentifier");
            if(keyIdentifiers.size() == 0)
            {
                authorization = null;
            }
            else
            {
                authorization.setKeyIdentifier((String)keyIdentifiers.get(0));
                ArrayList created = response.findElementTextByName("wsu:Created");
                if(created.size() == 0)
                {
                    authorization = null;
                }
                else
                {
                    authorization.setCreated((String)created.get(0));
                    ArrayList expires = response.findElementTextByName("wsu:Expires");
                    if(expires.size() == 0)
                    {
                        authorization = null;
                    }
                    else
                    {
                        authorization.setExpire((String)expires.get(0));
                        // make bearer
                        HashMap authorizationDict = new HashMap<>();
                        authorizationDict.put("{0:s}", _username);
                        authorizationDict.put("{1:s}", _password);
                        NativeRequestUtility utility = NativeRequestUtility.utility();
                        // The bearer is the username and password joined by a colon, for example
                        // user and pass give user:pass, which base64Encode then converts. It comes
                        // from the stored credentials, not from the reply.
                        String authorizationString = utility.stringFormat("{0:s}:{1:s}", authorizationDict);
                        authorization.setAuthorizationBearer(utility.base64Encode(authorizationString));
                    }
                }
            }
        }
        return authorization;
    }

    @Override
    public String resolveAction() { return ""; }

    @Override
    public String resolveBaseURL() {
        return _crmBase;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    @Override
    public SessionContentType resolveContentType() {
        return SessionContentType.XML;
    }

    @Override
    public String resolvePostContent() {
        return DynamicsSoapBodies.getAuthorizationEnvelope(_crmBase, _username, _password);
    }

    @Override
    public SessionResponseType resolveResponseType() {
        return SessionResponseType.XML;
    }
}
