package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Reads a Box user's display name, email and id from the JSON map given to the constructor. The
 * email is taken from the "login" key.
 */
public class BoxAccountUserInfo extends CloudAccountUserInfo
{
	public BoxAccountUserInfo(HashMap json)
	{
		super(json);
	}

	@Override
	public String getDisplayName()
	{
		return resolveStringForKey("name");
	}

	@Override
	public String getEmail()
	{
		return resolveStringForKey("login");
	}

	@Override
	public String getUserId()
	{
		return resolveStringForKey("id");
	}
}
