package com.lorvotor.controls;

import java.util.HashMap;

public class SharePointAccountUserInfo extends CloudAccountUserInfo {

	public SharePointAccountUserInfo(HashMap dictionary) {
		super(dictionary);
	}
	
	 /**
	  * Reads token claim keys: "name" for display name, "upn" for email and "sub" for user id.
	  */
	 public String getDisplayName() {
		 
		 String result = resolveStringForKey("name");
		 
		 return result;
	}
	
	public String getEmail() {
		 
		String result = resolveStringForKey("upn");
		 
		 return result;
	}

	public String getUserId() {
		 
		String result = resolveStringForKey("sub");
		 
		 return result;
	}
}
