package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

/**
 Helper class used for generating string descriptions of permissions and icons.
 */
public class SharePermissionDropDownHelper {

    /**
     * Indexed by SharePermission.ordinal(), so this array needs one entry per enum constant, in
     * declaration order. A missing entry throws ArrayIndexOutOfBoundsException; a reordered one
     * gives the wrong icon.
     */
    public static final String[] sharePermissionIcon = {
        "Edit",
        "Share1",
        "Eye",
        "Close",
    };

    /**
     Gets an icon for a particular permission.
     @param context The context to create the icon with.
     @param permission The permission to get the icon for.
     @return The resulting icon.
     */
    public static PathIcon getPathIcon(Context context, SharePermission permission) {
        PathIcon result = new PathIcon(context);
        result.color = AppThemeHelper.currentTheme().itemTitleColor();
        result.setIconKey(getPathIconString(permission));
        return result;
    }

    public static String getPathIconString(SharePermission permission) {
        return sharePermissionIcon[permission.ordinal()];
    }

    /**
     * Returns 0 for any constant not listed. getDescriptionString passes that to
     * Context.getString, which throws Resources.NotFoundException for id 0. A null permission
     * throws NullPointerException at the switch.
     */
    public static int getDescriptionInt(SharePermission permission)
    {
        int result = 0;
        switch (permission) {
            case SharingPermissionCanEdit:
                result = R.string.sharing_canedit;
                break;

            case SharingPermissionCanView:
                result = R.string.sharing_canview;
                break;

            case SharingPermissionCanShare:
                result = R.string.sharing_canshare;
                break;

            case SharingPermissionRemoveAccess:
                result = R.string.sharing_removeaccess;
                break;
        }
        return result;
    }

    /**
     Gets the correct localized string for a given permission.
     @param context The context to use, for example to get the resources.
     @param permission The specific permission to use.
     @return The resulting string.
     */
    public static String getDescriptionString(Context context,
                                              SharePermission permission) {
        return context.getString(getDescriptionInt(permission));
    }
}
