/*
 * Maps stored numbers or display labels to one of three authentication methods.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum AuthenticationMethod {
    WindowsBased,
    FormsBased,
    SharePointOnline;

    /**
     * 0, 1 and 2 map to the constants in order; null or any other number gives WindowsBased.
     */
    public static AuthenticationMethod fromNumber(Number value) {

        if (value != null) {
            int mID = value.intValue();
            if (mID == 0)
                return WindowsBased;
            else if (mID == 1)
                return FormsBased;
            else if (mID == 2)
                return SharePointOnline;
        }
        return AuthenticationMethod.WindowsBased;
    }
   public static AuthenticationMethod fromString(String authentication) {
        // Case-sensitive exact match on two labels; anything else gives WindowsBased, and null
        // throws NullPointerException.
        return authentication.equals("Form Based")
                ?
                AuthenticationMethod.FormsBased
                :
                authentication.equals("Office 365")
                ?
                AuthenticationMethod.SharePointOnline
                :
                AuthenticationMethod.WindowsBased;
    }
}
