/*
 * Dialog content page that only passes its context to DialogContentViewGroupBase and adds no views
 * of its own.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.MultipleDataSource;

import android.content.Context;

import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;

public class MultipleDataStoresListViewGroup extends DialogContentViewGroupBase{

    public MultipleDataStoresListViewGroup(Context context) {
        super(context);
    }
}
