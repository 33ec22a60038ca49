/*
 * Records when a dashboard, identified by its id, was favorited.
 */
package com.lorvotor.reportplus.UserProfile;

import com.lorvotor.reportplus.DashboardModel.ICloneable;

import java.util.Calendar;

public class FavoriteDashboard implements ICloneable {

    public String dashboardId;
    public Calendar favorited;

    public FavoriteDashboard() {
    }

    public FavoriteDashboard(String id, Calendar ts) {
        dashboardId = id;
        favorited = ts;
    }

    public Object clone() throws CloneNotSupportedException {
        FavoriteDashboard cloned = (FavoriteDashboard) super.clone();
        cloned.dashboardId = this.dashboardId;
        // Calendar is mutable, so the clone gets its own copy and changing one timestamp leaves
        // the other alone.
        cloned.favorited = this.favorited == null ? null : (Calendar) this.favorited.clone();
        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        // The timestamp is ignored, so a probe such as new FavoriteDashboard(id, null) matches the
        // stored entry in contains, remove and indexOf.
        return this.dashboardId.equals(((FavoriteDashboard) o).dashboardId);
    }

    @Override
    public int hashCode() {
        return this.dashboardId.hashCode();
    }
}
