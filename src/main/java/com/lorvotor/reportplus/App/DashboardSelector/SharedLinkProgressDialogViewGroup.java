package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dashboard.LoadingProgressViewGroup;

/**
 * The spinner shown while the home screen syncs to open the item of a shared link. The home screen
 * closes it once the item is opened or found missing.
 */
public class SharedLinkProgressDialogViewGroup extends LoadingProgressViewGroup
{
    public SharedLinkProgressDialogViewGroup(Context context)
    {
        super(context, R.string.SharedLinkUpdate, true);
    }
}
