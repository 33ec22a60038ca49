package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Every getter here always returns null. A subclass has to override them to supply real values.
 */
public class CloudAccountUserInfo extends BackingStoreObjectBase
{
    /// <summary>
    /// Gets the Id for the cloud user.
    /// </summary>
    public String getUserId()
    {
        return null;
    }

    /// <summary>
    /// Gets the email address for the cloud account.
    /// </summary>
    public String getEmail()
    {
        return null;
    }

    /// <summary>
    /// Gets the display name for use in the UI.
    /// </summary>
    public String getDisplayName()
    {
        return null;
    }

	public CloudAccountUserInfo()
	{
	
	}
	
	/**
	 * Builds the object from a parsed JSON map through the base class.
	 */
	public CloudAccountUserInfo(HashMap jsonObject)
	{
		super(jsonObject);
	}
}
