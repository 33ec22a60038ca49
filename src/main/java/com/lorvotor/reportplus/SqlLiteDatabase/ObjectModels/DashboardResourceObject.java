package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

import com.lorvotor.reportplus.App.App;

/**
 * Common base for dashboards and folders. Subclasses decide which overflow actions apply.
 */
public abstract class DashboardResourceObject extends DashboardSQLObject {

    // the remoteId of the resource (dashboard or folder)
    public String remoteId;

    // the creator of this resource
    public String createdBy;

    // the creator/last person to publish this object
    public String sharedBy;

    // a flag that indicates whether the user wants to publish this resource or not
    public boolean isSharedWithOthers;

    // server display title of this resource (folder or dashboard)
    public String title;

    // login user associated with this resource (folder or dashboard)
    public String user;

    // flag that indicates whether the server allows you to submit a shared resource (a resource
    // that has remoteId and where sharedBy wasn't the current user)
    public boolean canShareFromServer = false;

    // keeps track of whether the current resource is shared or not
    private boolean _isShared = false;

    public abstract boolean getIsFolder();

    public void setCanShareFromServer(boolean canShare){
        canShareFromServer = canShare;
    }

    public void setIsShared(boolean isShared){
        _isShared = isShared;
    }

    public boolean getIsShared(){
        return _isShared;
    }

    public boolean canDelete() {
        return false;
    }

    public boolean canTag() {
        return false;
    }

    public boolean canShare() {
        // Sharing needs the Pro app and a Pro login. A resource already shared can be shared again
        // only when the server allows it.
        return App.TYPE == App.ReportPlusAppType.Pro && App.isLoggedInToPro() && (!_isShared || canShareFromServer);
    }

    public boolean hasOverflowMenu() {
        // The menu appears when any action is available. The base canDelete and canTag are always
        // false.
        return canDelete() || canShare() || canTag();
    }
}
