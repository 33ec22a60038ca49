/*
 * Holds the outcome of a connection check as a success flag, an error message and an exception.
 * All three start false or null and are set independently, so nothing ties the message or
 * exception to the flag.
 */
package com.lorvotor.controls;

/**
 Represents the outcome of verifying a connection.
 */
public class ConnectionVerificationResult
{
    public ConnectionVerificationResult()
    {
    }

    private boolean _isSuccessful;
    public boolean setIsSuccessful(boolean value)
    {
        _isSuccessful = value;
        return value;
    }
    public boolean getIsSuccessful()
    {
        return _isSuccessful;
    }

    private String _errorMessage;
    public String setErrorMessage(String value)
    {
        _errorMessage = value;
        return value;
    }
    public String getErrorMessage()
    {
        return _errorMessage;
    }

    private RuntimeException _exception;
    public RuntimeException setException(RuntimeException value)
    {
        _exception = value;
        return value;
    }
    public RuntimeException getException()
    {
        return _exception;
    }
}
