/*
 * Callback signalling that an editor dialog has been closed by the user.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

public interface EditorDialogClosedDelegate
{
    void editorDialogClosed();
}
