/*
 * Keeps a static stack of open popup windows, with the most recently opened at index 0, and sends
 * closing, back presses, activity results and title changes to that top entry. The create
 * overloads resolve string resource ids and wrap content in a titled PopupRootViewGroup or an
 * alert content group. They end in create, which pushes a new entry, builds a nearly screen-sized
 * focusable window around a PopupBackgroundViewGroup and shows it centered on the anchor view.
 * Closing pops an entry, may dismiss its window, and clears its view references. All state is
 * static, so calls from any screen act on the same stack.
 */
package com.lorvotor.reportplus.UI.Dialogs.Popup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.ActivityBackPressedCallback;

import java.util.ArrayList;

/**
 * A class used to facilitate the popup of different views to demonstrate alerts and modal dialogs
 */
public class PopupHelper
{
    /**
     * Closes the most recently opened popup and dismisses its window; returns false when no popup
     * is open.
     */
    public static boolean closePopup()
    {
        return closePopupInternal(true);
    }

    /**
     * Pops the top entry like closePopup but does not call dismissManual, so only the stack entry
     * and its references are cleared.
     */
    public static boolean closePopupOnDismissal()
    {
        return closePopupInternal(false);
    }

    private static boolean closePopupInternal(boolean dismiss)
    {
        if (_popups.size() > 0) {
            return removePopupID(0, dismiss);
        }

        return false;
    }

    /**
     * Removes entry i from the stack and returns true even if its window reference was already
     * null. The animation style is set again before dismissManual so the close runs with the style
     * the window was shown with. The view references are nulled so the removed entry no longer
     * holds the anchor or content.
     */
    private static boolean removePopupID(int i, boolean dismiss)
    {
        PopupHelper helper = _popups.get(i);
        _popups.remove(i);

        if (helper._popup != null)
        {
            helper._popup.setAnimationStyle(helper._animation);
            if (dismiss)
            {
                helper._popup.dismissManual();
            }
            helper._popup = null;
            helper._relativeView = null;
            helper._rootPopupView = null;
        }
        return true;
    }

    /**
     * Searches from the newest popup (index 0) to the oldest and closes the first whose root is
     * contentView, or whose PopupRootViewGroup root wraps it as content. This finds popups shown
     * with a title wrapper as well as those shown bare; returns false if nothing matches.
     */
    public static boolean closeSpecificPopup(View contentView)
    {
        for (int i = 0; i < _popups.size(); i++)
        {
            View root = _popups.get(i)._rootPopupView;
            if (root.equals(contentView))
            {
                return removePopupID(i, true);
            }
            else if (root instanceof PopupRootViewGroup)
            {
                if (((PopupRootViewGroup)root).getContentView().equals(contentView))
                {
                    return removePopupID(i, true);
                }
            }
        }

        return false;
    }

    public static void closeAppPopups()
    {
        // Each closePopup call removes one entry and returns false only on an empty stack, so the
        // loop ends once every popup is closed.
        while (closePopup())
        {

        }
    }

    /**
     * Back handling for the top popup: a root ImprovedViewGroup may consume the press first;
     * otherwise a non-modal popup is closed and the press is consumed. A modal popup, or an empty
     * stack, returns false so the caller handles back itself.
     */
    public static boolean onBackPressed(ActivityBackPressedCallback listener)
    {
        if (_popups.size() > 0)
        {
            PopupHelper helper = _popups.get(0);
            if (helper._popup != null)
            {
                if (helper._rootPopupView != null)
                {
                    if (helper._rootPopupView instanceof ImprovedViewGroup)
                    {
                        if (((ImprovedViewGroup) helper._rootPopupView).onBackPressed(listener))
                        {
                            return true;
                        }
                    }
                }
                if (!helper._isModal)
                {
                    closePopup();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards the result only to the top popup, and only when its root is an ImprovedViewGroup;
     * other popups receive nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (_popups.size() > 0)
        {
            PopupHelper helper = _popups.get(0);
            if (helper._popup != null)
            {
                if (helper._rootPopupView != null)
                {
                    if (helper._rootPopupView instanceof ImprovedViewGroup)
                    {
                        ((ImprovedViewGroup) helper._rootPopupView).onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Renames only the top popup; a popup whose root is not a PopupRootViewGroup, such as one from
     * createModalPopup(relative, contentView, type) with plain content, is left unchanged.
     */
    public static void setTitle(String title)
    {
        if (_popups.size() > 0)
        {
            PopupHelper helper = _popups.get(0);
            if (helper._rootPopupView != null)
            {
                if (helper._rootPopupView instanceof PopupRootViewGroup)
                {
                    ((PopupRootViewGroup) helper._rootPopupView).setTitle(title);
                }
            }
        }
    }


    public static void createPopup(View relative, View contentView, int title)
    {
        createPopup(relative, contentView, StyleSettingsHelper.resolveStringFromResourceId(title));
    }

    public static void createPopup(View relative, View contentView, String title)
    {
        createPopup(relative, contentView, title, PopupType.Dialog);
    }

    public static void createPopup(View relative, View contentView, String title, PopupType type)
    {
        createTitleDialog(relative, contentView, title, false, type);
    }

    public static void createModalPopup(View relative, View contentView, String title)
    {
        createModalPopup(relative, contentView, title, PopupType.Dialog);
    }

    public static void createModalPopup(View relative, View contentView, String title, PopupType type)
    {
        createTitleDialog(relative, contentView, title, true, type);
    }

    public static void createModalPopup(View relative, View contentView, PopupType type)
    {
        create(relative, contentView, true, type);
    }

    public static void createAlert(View relative, String message, String title, String buttonTitle, View.OnClickListener listener)
    {
        createAlert(relative, message, title, buttonTitle, null, listener, null);
    }

    public static void createAlert(View relative, int messageId, int titleId, int buttonTitleId, View.OnClickListener listener)
    {
        createAlert(relative, StyleSettingsHelper.resolveStringFromResourceId(messageId), StyleSettingsHelper.resolveStringFromResourceId(titleId), StyleSettingsHelper.resolveStringFromResourceId(buttonTitleId), null, listener, null);
    }


    public static void createAlert(View relative, int messageId, int titleId, int yesButtonTitleId, int noButtonTitleId, View.OnClickListener yesListener, View.OnClickListener noListener)
    {
        createAlert(relative, StyleSettingsHelper.resolveStringFromResourceId(messageId), StyleSettingsHelper.resolveStringFromResourceId(titleId), StyleSettingsHelper.resolveStringFromResourceId(yesButtonTitleId), StyleSettingsHelper.resolveStringFromResourceId(noButtonTitleId), yesListener, noListener);
    }

    public static void createAlert(View relative, String message, String title, String buttonTitle, View.OnClickListener listener, PopupType type)
    {
        createAlert(relative, message, title, buttonTitle, null, listener, null, type);
    }

    public static void createAlert(View relative, String message, String title, String yesButtonTitle, String noButtonTitle, View.OnClickListener yesListener, View.OnClickListener noListener)
    {
        createAlert(relative, message, title, yesButtonTitle, noButtonTitle, yesListener, noListener, PopupType.Alert);
    }

    public static void createAlert(View relative, int messageId, int titleId, int yesButtonTitleId, int noButtonTitleId, View.OnClickListener yesListener, View.OnClickListener noListener, PopupType type)
    {
        createAlert(relative, StyleSettingsHelper.resolveStringFromResourceId(messageId), StyleSettingsHelper.resolveStringFromResourceId(titleId), StyleSettingsHelper.resolveStringFromResourceId(yesButtonTitleId), StyleSettingsHelper.resolveStringFromResourceId(noButtonTitleId), yesListener, noListener, type);
    }


    /**
     * While any popup is open, the anchor is replaced by the oldest popup's anchor, so the alert's
     * context comes from the first popup opened whatever view was passed in. The alert is always
     * modal and goes through createModalPopup, so it also gets a titled root.
     */
    public static void createAlert(View relative, String message, String title, String yesButtonTitle, String noButtonTitle, View.OnClickListener yesListener, View.OnClickListener noListener, PopupType type)
    {
        if (_popups.size() >= 1)
        {
            relative = _popups.get(_popups.size() - 1)._relativeView;
        }
        AlertDialogContentViewGroup viewGroup = new AlertDialogContentViewGroup(relative.getContext(), message, yesButtonTitle, noButtonTitle, yesListener, noListener);
        createModalPopup(relative, viewGroup, title, type);
    }

    private static void createTitleDialog(View relative, View contentView, String title, boolean modal, PopupType type)
    {
        PopupRootViewGroup viewGroup = new PopupRootViewGroup(contentView.getContext(), title);
        viewGroup.setContentView(contentView);
        create(relative, viewGroup, modal, type);
    }

    private static void create(View relative, View rootView, boolean modal, PopupType type)
    {
        PopupHelper helper = new PopupHelper();
        // Index 0 is the top of the stack; because the push happens before the size check, a size
        // above one means an earlier popup exists.
        _popups.add(0, helper);

        // Nested popups are anchored to the view of the first popup opened
        if (_popups.size() > 1)
        {
            relative = _popups.get(_popups.size() - 1)._relativeView;
        }

        int deviceHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
        int deviceWidth = rootView.getContext().getResources().getDisplayMetrics().widthPixels;

        // The window is square, each side being the larger screen dimension plus 100 pixels; e.g.
        // a 1080 by 2340 screen gives 2440 by 2440, so it covers the screen in either orientation.
        int maxSize = Math.max(deviceHeight, deviceWidth);
        maxSize += 100;

        helper._rootPopupView = rootView;
        helper._relativeView = relative;

        PopupBackgroundViewGroup container = new PopupBackgroundViewGroup(relative.getContext(), rootView, type);
        helper._popup = new MyPopupWindow(container, maxSize, maxSize);
        helper._popup.setFocusable(true);
        helper._popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The window takes focus for key and soft input, pans instead of resizing when the
        // keyboard opens, and receives outside touches; the transparent drawable means the window
        // paints nothing behind the container.
        helper._popup.setOutsideTouchable(true);

        helper._popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        helper._animation = R.style.AnimateFade;
        helper._popup.setAnimationStyle(helper._animation);
        helper._isModal = modal;

        // Backdrop taps close a non-modal popup. closePopup closes whichever popup is on top at
        // that moment, which is this one unless another was opened after it.
        container.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                if(!helper._isModal)
                    closePopup();
            }
        });


        show();
    }

    /**
     * Shows only the top entry, centered over the window holding its anchor view, with no offset.
     */
    private static void show()
    {

        if (_popups.size() > 0)
        {
            PopupHelper helper = _popups.get(0);
            if (helper._popup != null)
            {
                helper._popup.showAtLocation(helper._relativeView, Gravity.CENTER, 0, 0);
            }
        }
    }

    private MyPopupWindow _popup;
    private View _relativeView;
    private View _rootPopupView;
    /**
     * Shared stack of open popups, newest first; every static method reads or changes it.
     */
    private static ArrayList<PopupHelper> _popups = new ArrayList<>();
    private boolean _isModal;
    /**
     * Animation style applied at creation and applied again just before the window is dismissed.
     */
    private int _animation;



    /**
     * Reports whether the top popup is modal; with no popup open it returns true.
     */
    public static boolean getIsModal()
    {
        if (_popups.size() > 0)
        {
            PopupHelper helper = _popups.get(0);
            return helper._isModal;
        }
        return  true;
    }

    public enum PopupType
    {
        Alert, Dialog, DialogNarrow, FullScreen, MediumAlert, TallAlert, TallAlertDismissable, LoadingScreen, LoadingScreenDismissable
    }
}
