/*
 * Reads user account fields from a JSON map: the display name from "displayName", the email from
 * "mail" and the user id from "id", each through the base class's string lookup.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftAccountUserInfo 
    extends CloudAccountUserInfo
{

    public MicrosoftAccountUserInfo(HashMap json)
    {
        super(json);
    }

    public String getDisplayName()
    {
        return this.resolveStringForKey("displayName");
    }
    public String getEmail()
    {
        return this.resolveStringForKey("mail");
    }
    public String getUserId()
    {
        return this.resolveStringForKey("id");
    }

}
