/*
 * Reads a Facebook account response map, taking the display name from its "name" key and the user
 * id from its "id" key.
 */
package com.lorvotor.controls;

import java.util.HashMap;

// A Facebook implementation of the account response
public class FacebookAccountUserInfo extends CloudAccountUserInfo
{
	public FacebookAccountUserInfo(HashMap json)
	{
		super(json);
	}

	public String getDisplayName()
	{
		return this.resolveStringForKey("name");
	}


	public String getUserId()
	{
		return this.resolveStringForKey("id");
	}
}
