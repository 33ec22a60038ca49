/*
 * Records when a dashboard, identified by its id, was last opened.
 */
package com.lorvotor.reportplus.UserProfile;

import com.lorvotor.reportplus.DashboardModel.ICloneable;

import java.util.Calendar;

public class RecentDashboard implements ICloneable {

    public String dashboardId;
    public Calendar lastOpened;

    public RecentDashboard() {
    }

    public RecentDashboard(String id, Calendar ts) {
        dashboardId = id;
        lastOpened = ts;
    }

    public Object clone() throws CloneNotSupportedException {
        RecentDashboard cloned = (RecentDashboard) super.clone();
        cloned.dashboardId = this.dashboardId;
        // Calendar is mutable, so the clone gets its own copy of the timestamp.
        cloned.lastOpened = this.lastOpened == null ? null : (Calendar) this.lastOpened.clone();
        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentDashboard)) return false;
        // Equality uses the id alone, so a probe built with a null timestamp finds the stored
        // entry; arguments that are not RecentDashboard are unequal.
        return this.dashboardId.equals(((RecentDashboard) o).dashboardId);
    }

    @Override
    public int hashCode() {
        // Hashes the id to match equals, which the HashSet in containsDuplicates depends on.
        return this.dashboardId.hashCode();
    }
}
