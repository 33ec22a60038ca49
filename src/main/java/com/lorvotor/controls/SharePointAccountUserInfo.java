/*
 * Reads a SharePoint account's name, email and user id from the dictionary given to the base
 * class.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class SharePointAccountUserInfo extends CloudAccountUserInfo {

	public SharePointAccountUserInfo(HashMap dictionary) {
		super(dictionary);
	}
	
	 public String getDisplayName() {
		 
		 return resolveStringForKey("name");
	}
	
	/**
	 * The email is read from the upn key, not from an email key.
	 */
	public String getEmail() {
		 
		return resolveStringForKey("upn");
	}

	public String getUserId() {
		 
		return resolveStringForKey("sub");
	}
}
