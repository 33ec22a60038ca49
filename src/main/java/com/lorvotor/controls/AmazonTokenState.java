/*
 * Adds the AmazonCredentials obtained from Cognito to the token state; the setter returns what it
 * stores.
 */
package com.lorvotor.controls;

public class AmazonTokenState extends TokenState
{

	// region Properties

	public AmazonCredentials setCredentials(AmazonCredentials value)
	{
		this._credentials = value;
		return value;
	}
	private AmazonCredentials _credentials;
	public AmazonCredentials getCredentials()
	{
		return this._credentials;
	}

	// endregion

}
