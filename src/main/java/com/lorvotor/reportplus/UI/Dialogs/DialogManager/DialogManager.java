/*
 * Static entry point that keeps the current stack controller in _dialog. showDialog creates the
 * controller inside a modal popup and pushes the root page, and push and pop then act on it, so
 * both need a dialog to be showing. Global settings are stored on the controller, so they
 * disappear when closeDialog drops it.
 */
package com.lorvotor.reportplus.UI.Dialogs.DialogManager;

import android.view.View;

import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;

public class DialogManager {
    public static DialogManagerStackControllerViewGroup _dialog;

    /**
     * Clears _dialog before closing the popup; a second call finds null and does nothing.
     */
    public static void closeDialog() {
        if (_dialog != null) {
            _dialog = null;
            PopupHelper.closePopup();
        }
    }

    public static Object getGlobalSetting(String key) {
        return _dialog != null ? _dialog.globalSettings.get(key) : null;
    }

    public static void addGlobalSetting(String key, Object value) {
        if (_dialog != null) {
            _dialog.globalSettings.put(key, value);
        }
    }

    public static void setTitle(String title) {
        PopupHelper.setTitle(title);
    }

    public static void showDialog(View activityView, DialogContentViewGroupBase rootPageContent) {
        _dialog = new DialogManagerStackControllerViewGroup(rootPageContent.getContext());

        PopupHelper.createModalPopup(activityView, _dialog, rootPageContent.getHeaderText());
        push(rootPageContent);
    }
    public static void pop() {
        _dialog.popDialog();
    }

    public static void push(DialogContentViewGroupBase newPage) {
        DialogPageViewGroup page = new DialogPageViewGroup(newPage.getContext(), newPage);
        _dialog.pushDialog(page);
    }

}
