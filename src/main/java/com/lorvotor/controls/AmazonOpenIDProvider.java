package com.lorvotor.controls;

// region Enumeration ---------------------------------------------------------------------------------------------------------------------

/// <summary>
/// Used to identify the OpenID provider configured with Amazon Cognito
/// </summary>
public enum AmazonOpenIDProvider
{
	/// <summary>
	/// Google is the openID provider configured with Amazon Cognito
	/// </summary>
	GOOGLE (0),
	/// <summary>
	/// Microsoft is the openID provider configured with Amazon Cognito
	/// </summary>
	MICROSOFT (1);

    /**
     * Numeric code for the provider, which valueOf(int) maps back.
     */
    private int _value;

    private AmazonOpenIDProvider(int value)
    {
        _value = value;
    }

    public int getValue()
    {
        return _value;
    }
    /**
     * Inverse of getValue. An unknown code gives null rather than an exception, so callers must
     * check for null.
     */
    public static AmazonOpenIDProvider valueOf(int value)
    {
        switch (value)
        {
            case 0:
                return GOOGLE;
            case 1:
                return MICROSOFT;
            default:
                return null;
        }
    }
}

// endregion
