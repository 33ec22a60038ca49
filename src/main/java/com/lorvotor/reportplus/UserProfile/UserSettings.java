/*
 * Holds how many recent dashboards a profile keeps, 10 by default; removeNonValids trims the
 * recent list to this count.
 */
package com.lorvotor.reportplus.UserProfile;

import com.lorvotor.reportplus.DashboardModel.ICloneable;

public class UserSettings implements ICloneable {

    public int recentLimit = 10;

    public Object clone()  throws  CloneNotSupportedException{
        UserSettings cloned = (UserSettings)super.clone();
        cloned.recentLimit = this.recentLimit;
        return cloned;
    }
}
