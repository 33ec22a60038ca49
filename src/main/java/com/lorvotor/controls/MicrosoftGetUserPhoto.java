/*
 * Describes a GET for the photo/$value action with the reply taken as raw bytes rather than JSON.
 * The result comes through the data-response path, which leaves everything to the parent class.
 */
package com.lorvotor.controls;

public class MicrosoftGetUserPhoto extends MicrosoftRequestBase
{
	public MicrosoftGetUserPhoto(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error) 
	{
		super("MSGetUserPhoto", tokenState, success, error);
		
	}

	public SessionHTTPMethod resolveHTTPMethod()
	{
		return SessionHTTPMethod.GET;
	}

	public String resolveAction()
	{
		return "photo/$value";
	}

	public SessionResponseType resolveResponseType()
	{
		return SessionResponseType.DATA;
	}

	public Object processDataResponse(byte[] response)
	{
		return super.processDataResponse(response);
	}

	@Override
	public void error(CloudError error) {
		super.error(error);
	}
}
