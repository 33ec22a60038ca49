package com.lorvotor.controls;

/*
 Utility class that holds the OAuth delegate used by requests.
 
 */
public class RequestDelegateManager {


    /**
     Returns the single instance of the utility class.
     @return RequestDelegateManager
     */
    static  RequestDelegateManager _utility;
    /**
     * Creates the shared instance lazily on the first call. There is no locking around the null
     * check.
     */
    public static  RequestDelegateManager utility() {
        if (_utility == null)
            _utility = new RequestDelegateManager();

        return _utility;
    }


    OAuthDelegate _oAuthDelegate;

    /**
     Sets an object to be used as an OAuth provider.
     */
    public OAuthDelegate setOAuthDelegate(OAuthDelegate value) {
        // Stores and returns the given value. Passing null clears the delegate.
        _oAuthDelegate = value;
        return value;
    }
    public OAuthDelegate getOAuthDelegate() {
        return _oAuthDelegate;
    }
}
