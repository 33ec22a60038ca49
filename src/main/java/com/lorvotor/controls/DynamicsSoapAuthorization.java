/*
 * Holds the parts of a parsed authorization reply as plain strings, with a setter and getter for
 * each. DynamicsSoapAuthorizationRequest fills every field, and the created and expire times stay
 * as unparsed text.
 */
package com.lorvotor.controls;

public class DynamicsSoapAuthorization
{
    private String _authorizationBearer;
    /**
     * Each setter returns the value it stored rather than this object, so setters cannot be
     * chained.
     */
    public String setAuthorizationBearer (String value)
    {
        _authorizationBearer = value;
        return value;
    }
    public String getAuthorizationBearer ()
    {
        return _authorizationBearer;
    }

    private String _keyIdentifier;
    public String setKeyIdentifier ( String value)
    {
        _keyIdentifier = value;
        return value;
    }
    public String getKeyIdentifier ()
    {
        return _keyIdentifier;
    }
    /**
     * token0 and token1 hold the first and second CipherValue texts, in the order the reply lists
     * them.
     */
    private String _token0;
    public String setToken0 (String value)
    {
        _token0 = value;
        return value;
    }
    public String getToken0 ()
    {
        return _token0;
    }

    private String _token1;
    public  String setToken1 (String value)
    {
        _token1 = value;
        return value;
    }

    public String getToken1 ()
    {
        return _token1;
    }

    private String _created;
    public String setCreated (String value)
    {
        _created = value;
        return value;
    }
    public String getCreated ()
    {
        return _created;
    }
    private String _expire;
    public String setExpire (String value)
    {
        _expire = value;
        return value;
    }
    public String getExpire ()
    {
        return _expire;
    }
}
