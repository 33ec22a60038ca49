/*
 * Reads Google account user details from a response map held by CloudAccountUserInfo: the display
 * name from the "name" key, the email from "email", and the user ID from "sub".
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class GoogleAccountUserInfo extends CloudAccountUserInfo {
    
	public GoogleAccountUserInfo()
    {
    	
    }
    
	public GoogleAccountUserInfo(HashMap response)
    {
		super(response);
    }
    
    public String getDisplayName()
    {
    	return this.resolveStringForKey("name");
    }
    
    public String getEmail()
    {
    	return this.resolveStringForKey("email");
    }
    
    public String getUserId()
    {
    	return this.resolveStringForKey("sub");
    }
}
