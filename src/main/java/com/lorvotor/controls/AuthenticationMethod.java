/*
 * Enumerates the supported sign-in schemes, each tied to a fixed integer code from 0 to 5 that
 * equals its declaration position. getValue and the int overload of valueOf convert between a
 * constant and its code.
 */
package com.lorvotor.controls;

public enum AuthenticationMethod
{
    WINDOWS_BASED_AUTHENTICATION(0),
    FORM_BASED_AUTHENTICATION(1),
    OFFICE365AUTHENTICATION(2),
    WEB_LOGIN_AUTHENTICATION(3),
    OAUTH_AUTHENTICATION(4),
    USER_NAME_PASSWORD_AUTHENTICATION(5);

    private int _value;

    private AuthenticationMethod(int value)
    {
        _value = value;
    }

    public int getValue() 
    { 
        return _value; 
    }
    
    /**
     * Overloads the compiler-generated valueOf(String). Any code outside 0..5 returns null instead
     * of throwing, so callers must check the result.
     */
    public static AuthenticationMethod valueOf(int value)
    {
        AuthenticationMethod e;
        
        switch(value)
        {
            case 0:
                e = AuthenticationMethod.WINDOWS_BASED_AUTHENTICATION;
                break;
            case 1:
                e = AuthenticationMethod.FORM_BASED_AUTHENTICATION;
                break;
            case 2:
                e = AuthenticationMethod.OFFICE365AUTHENTICATION;
                break;
            case 3:
                e = AuthenticationMethod.WEB_LOGIN_AUTHENTICATION;
                break;
            case 4:
                e = AuthenticationMethod.OAUTH_AUTHENTICATION;
                break;    
            case 5:
                e = AuthenticationMethod.USER_NAME_PASSWORD_AUTHENTICATION;
                break;    
            default:
                e = null;
        }
        
        return e;
    }
}
