package com.lorvotor.reportplus.WebService.Objects;

import com.lorvotor.reportplus.App.DashboardSelector.SharePermission;

/**
 * One user an item is shared with. The share editor works with SharePermission, which maps onto
 * the repository's permission level and its CanShare flag; the member grid groups entries by the
 * public sharePermission field, kept with the permission it maps onto.
 */
public class RPShareResourceUserEntry {
    public String emailAddress;
    public PermissionSet permission;
    private Boolean _canShare;
    public SharePermission sharePermission;

    /**
     * A new entry can edit and share, as an owner can.
     */
    public RPShareResourceUserEntry(String emailAddress) {
        this(emailAddress, new PermissionSet("Modify"), true);
    }

    public RPShareResourceUserEntry(String emailAddress, PermissionSet permission, Boolean canShare) {
        this.emailAddress = emailAddress;
        this.permission = permission;
        this._canShare = canShare;
        this.sharePermission = getSharePermission();
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public Boolean getCanShare() {
        return _canShare;
    }

    /**
     * Modify or more reads as CanEdit; read access as CanShare or CanView by the CanShare flag; no
     * access as RemoveAccess.
     */
    public SharePermission getSharePermission() {
        if (permission.Modify || permission.Delete || permission.FullControl) {
            return SharePermission.SharingPermissionCanEdit;
        }
        if (!permission.Read) {
            return SharePermission.SharingPermissionRemoveAccess;
        }
        return _canShare ? SharePermission.SharingPermissionCanShare : SharePermission.SharingPermissionCanView;
    }

    public void setSharePermission(SharePermission sharePermission) {
        this.sharePermission = sharePermission;
        switch (sharePermission) {
            case SharingPermissionCanEdit:
                permission = new PermissionSet("Modify");
                _canShare = true;
                break;
            case SharingPermissionCanShare:
                permission = new PermissionSet("Read");
                _canShare = true;
                break;
            case SharingPermissionCanView:
                permission = new PermissionSet("Read");
                _canShare = false;
                break;
            case SharingPermissionRemoveAccess:
                permission = new PermissionSet();
                _canShare = false;
                break;
        }
    }

    /**
     * Entries are the same user when their e-mail addresses match, whatever the letter case.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RPShareResourceUserEntry && emailAddress.equalsIgnoreCase(((RPShareResourceUserEntry) o).emailAddress);
    }

    @Override
    public int hashCode() {
        return emailAddress.toLowerCase().hashCode();
    }
}
