/*
 * Sharing levels, strongest first; menus compare their ordinals.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

public enum SharePermission {
    SharingPermissionCanEdit,
    SharingPermissionCanShare,
    SharingPermissionCanView,
    SharingPermissionRemoveAccess
}
