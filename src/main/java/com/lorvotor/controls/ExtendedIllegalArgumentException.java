package com.lorvotor.controls;

/** 
 Exception class that extends IllegalArgumentException but also contains the name of the parameter 
 that caused the exception. 
*/
public class ExtendedIllegalArgumentException extends java.lang.IllegalArgumentException
{
	/**
	 * This setter is public, so the name can be set or replaced after construction.
	 */
	public String setParameterName(String value)
	{
		this._parameterName = value;
		return value;
	}

	private String _parameterName;
	public String getParameterName()
	{
		return this._parameterName;
	}

	/** 
	 Creates a new instance of ExtendedIllegalArgumentException. 
	*/
	public ExtendedIllegalArgumentException()
	{
	}

	/** 
	 Creates a new instance of ExtendedIllegalArgumentException. 
	*/
	public ExtendedIllegalArgumentException(String message)
	{
		super(message);
	}

	/**
	 * Only this constructor records a parameter name; the other two leave it null.
	 */
	public ExtendedIllegalArgumentException(String errorMessage, String paramName)
	{
		super(errorMessage);
		this.setParameterName(paramName);
	}
}
