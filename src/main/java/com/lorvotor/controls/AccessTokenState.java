/*
 * Holds an access token and its expiration time. These can be filled empty, directly, or from a
 * TokenState.
 */
package com.lorvotor.controls;

public class AccessTokenState
{
	public AccessTokenState()
	{
	}

	public AccessTokenState(String accessToken, long expirationTime)
	{
		setAccessToken(accessToken);
		setExpirationTime(expirationTime);
	}

	/**
	 * Reads both fields from tokenState.getToken(), so tokenState and its token must be non-null.
	 */
	public AccessTokenState(TokenState tokenState)
	{
		setAccessToken(tokenState.getToken().getAccessToken());
		setExpirationTime(tokenState.getToken().getExpirationTime());
	}

	private Object _accessToken;

	/**
	 * Both setters return the value they just stored.
	 */
	public Object setAccessToken(Object value)
	{
		return _accessToken = value;
	}
	public Object getAccessToken()
	{
		return _accessToken;
	}

	private long _expirationTime;
	public long setExpirationTime(long value)
	{
		return _expirationTime = value;
	}
	public long getExpirationTime()
	{
		return _expirationTime;
	}
}
