/*
 * Static entry points for showing popups. Each public method builds a concrete manager (message
 * box, list or grid, or notification) holding the content, then hands it to showPopup. showPopup
 * finds the root ancestor of the given view and wraps the manager in a CPPopupContainerView built
 * against that root. The shorter showList and showGrid overloads fill in defaults (AUTO position,
 * no capture view, no title) and forward to the full overload. When no root is found, or list or
 * grid items are null or empty, nothing is shown and null is returned, so callers must check the
 * result.
 */
package com.lorvotor.controls;

public class CPPopupManager
{
    /**
     * Builds the container against the root ancestor of relativeView rather than the view itself.
     * Returns null when NativeUIUtility finds no such root.
     */
    private static CPPopupContainerView showPopup(CPViewBase relativeView, CPPopupManagerBase manager)
    {
        CPViewBase root = NativeUIUtility.utility().getRootParent(relativeView);

        if(root != null)
        {
            return new CPPopupContainerView(manager, root);
        }

        return null;
    }

    /**
     * Modal confirm dialog: isModal is true and oldStyle is false, so tapping outside does not
     * dismiss it. Whichever button is pressed runs its block with info before the box hides.
     */
    public static CPPopupContainerView ask(CPViewBase relativeView, String title, String question, String confirmText, String cancelText, int confirmColor, Object info, ObjectBlock confirmBlock, ObjectBlock cancelBlock)
    {
        return showPopup(relativeView, new CPPopupMessageBoxManager(title, question, confirmText, cancelText, confirmColor, true, false, info, confirmBlock, cancelBlock));
    }

    /**
     * Same as ask except isModal is false, so getAutoHideWhenClickingOutsideView returns true.
     * oldStyle picks the header-bar look instead of the rounded card.
     */
    public static CPPopupContainerView askNonModal(CPViewBase relativeView, String title, String question, String confirmText, String cancelText,
                                                   int confirmColor, boolean oldStyle, Object info, ObjectBlock confirmBlock, ObjectBlock cancelBlock)
    {
        return showPopup(relativeView, new CPPopupMessageBoxManager(title, question, confirmText, cancelText, confirmColor, false, oldStyle, info, confirmBlock, cancelBlock));
    }

    public static CPPopupContainerView alert(CPViewBase relativeView, String title, String message, String okText, Object info, ObjectBlock doneBlock)
    {
        // cancelText is null, so the message box builds only the confirm button and gives it the
        // neutral bordered style. confirmColor is only read when a cancel button exists, so the
        // converted 0 passed here does not color the button.
        return showPopup(relativeView, new CPPopupMessageBoxManager(title, message, okText, null, ColorUtility.convertToNative(0), true, false, info, doneBlock, null));
    }

    public static CPPopupContainerView showList(CPViewBase relativeView, java.util.ArrayList items, ExecutionBlock dismissedBlock)
    {
        // Defaults the placement to AUTO.
        return showList(relativeView, items, CPPopupPosition.AUTO, dismissedBlock);
    }

    public static CPPopupContainerView showList(CPViewBase relativeView, java.util.ArrayList items, CPPopupPosition preferedLocation, ExecutionBlock dismissedBlock)
    {
        // No capture view and no title.
        return showList(relativeView, null, items, preferedLocation, null, dismissedBlock);
    }

    public static CPPopupContainerView showList(CPViewBase relativeView, CPViewBase captureView, java.util.ArrayList items, CPPopupPosition preferedLocation, String title, ExecutionBlock dismissedBlock)
    {
        if (items == null || items.size() == 0)
            return null;

        // Passing one column makes a single-column list. The call differs from showListNonModal
        // only in passing true instead of false as the seventh constructor argument.
        return showPopup(relativeView, new CPPopupListManager(relativeView, captureView, dismissedBlock, 1, items, preferedLocation, true, title));
    }

    public static CPPopupContainerView showListNonModal(CPViewBase relativeView, CPViewBase captureView, java.util.ArrayList items, CPPopupPosition preferedLocation, String title, ExecutionBlock dismissedBlock)
    {
        if (items == null || items.size() == 0)
            return null;

        return showPopup(relativeView, new CPPopupListManager(relativeView, captureView, dismissedBlock, 1, items, preferedLocation, false, title));
    }


    public static CPPopupContainerView showGrid(CPViewBase relativeView, java.util.ArrayList items, int numberOfColumns, ExecutionBlock dismissedBlock)
    {
        return showGrid(relativeView, items, numberOfColumns, CPPopupPosition.AUTO, dismissedBlock);
    }

    public static CPPopupContainerView showGrid(CPViewBase relativeView, java.util.ArrayList items, int numberOfColumns, CPPopupPosition preferedLocation, ExecutionBlock dismissedBlock)
    {
        // No capture view and no title, as in the matching showList overload.
        return showGrid(relativeView, null, items, numberOfColumns, preferedLocation , null, dismissedBlock);
    }

    public static CPPopupContainerView showGrid(CPViewBase relativeView, CPViewBase captureView, java.util.ArrayList items, int numberOfColumns, CPPopupPosition preferedLocation, String title, ExecutionBlock dismissedBlock)
    {
        if (items == null || items.size() == 0)
            return null;

        // Uses the same list manager as showList; the grid comes only from passing numberOfColumns
        // instead of 1, and the count is not checked here.
        return showPopup(relativeView, new CPPopupListManager(relativeView, captureView, dismissedBlock, numberOfColumns, items, preferedLocation, true, title));
    }

    public static CPPopupContainerView notify(CPViewBase relativeView, PathIcon icon, String message, int backgroundColor, int titleColor)
    {

        // Unlike the other entry points, this is not gated on any content check; a notification is
        // built whenever a root exists.
        return showPopup(relativeView, new CPPopupNotificationMessageManager(icon, message, backgroundColor, titleColor));
    }
}
