/*
 * Maps Dropbox account JSON onto the common account fields: display name, email and user id.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class DropboxAccountUserInfo extends CloudAccountUserInfo {
    public DropboxAccountUserInfo(HashMap json) {
        super(json);
    }

    @Override
    public String getDisplayName() {
        // The two entries form one key path, "name" then "display_name".
        ArrayList<String> keyPaths = new ArrayList<String>();
        keyPaths.add("name");
        keyPaths.add("display_name");
        return this.resolveStringForKeyPath(keyPaths);
    }

    @Override
    public String getEmail() {
        return this.resolveStringForKey("email");
    }

    @Override
    public String getUserId() {
        // The user id comes from the "account_id" key.
        return this.resolveStringForKey("account_id");
    }
}
