/*
 * The base class for Dashboard, adding an id, modification date, and shared and dirty flags.
 */
package com.lorvotor.reportplus.ObjectModel;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;

import java.util.Date;

public class DashboardObjectBase extends DashboardBase {
    public String id;
    public Date modifiedDate;
    public boolean shared;
    public boolean isDirty;
    public void save() {
        // stub
    }
}
