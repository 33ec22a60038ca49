/*
 * Unchecked exception carrying a CloudError, which the constructor sets once and which is only
 * read afterwards.
 */
package com.lorvotor.controls;

public class CloudErrorException extends RuntimeException
{
    private CloudError _error;
    private CloudError setError(CloudError value)
    {
        return _error = value;
    }
    public CloudError getError()
    {
        return _error;
    }	
	
	public CloudErrorException(CloudError error)
	{
	    setError(error);
	}
}
