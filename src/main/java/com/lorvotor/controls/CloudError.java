package com.lorvotor.controls;

public class CloudError
{
    /// <summary>
    /// The searchText is empty, nil, solely whitespace and/or newline characters.
    /// </summary>
    public static final int ErrorCannotSearchByEmptyText = 1011;



    /// <summary>
    /// Gets or sets the code representing the error.
    /// </summary>
    /// <value>The error code.</value>
    private int _errorCode;
    /**
     * Like the other setters here, it returns the value just assigned.
     */
    public int setErrorCode(int value)
    {
        return _errorCode = value;
    }
    public int getErrorCode()
    {
        return _errorCode;
    }



    /// <summary>
    /// Gets or sets the error message.
    /// </summary>
    /// <value>The error message.</value>
    private String _errorMessage;
    public String setErrorMessage(String value)
    {
    	return _errorMessage = value;
    }
    public String getErrorMessage()
    {
    	return _errorMessage;
    }



    /// <summary>
    /// Gets or sets the error native object.
    /// </summary>
    /// <value>The error native object.</value>
    private Object _nativeError;
    /**
     * Holds the underlying platform error as a plain Object. Callers must cast it to the type they
     * expect.
     */
    public Object setNativeError(Object value)
    {
    	return _nativeError = value;
    }
    public Object getNativeError()
    {
    	return _nativeError;
    }
}
