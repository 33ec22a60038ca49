/*
 * Supplies the display name, email and user id from the "name", "email" and "sub" keys, each read
 * through the inherited resolveStringForKey using the JSON map passed to the base constructor.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Represents basic information about an Lorvotor account user.
 */
public class LorvotorAccountUserInfo extends CloudAccountUserInfo {
	public LorvotorAccountUserInfo(HashMap json) {
		super(json);
	}

	@Override
	public String getDisplayName() {
		return resolveStringForKey("name");
	}

	@Override
	public String getEmail() {
		return resolveStringForKey("email");
	}

	@Override
	public String getUserId() {
		return resolveStringForKey("sub");
	}

}
