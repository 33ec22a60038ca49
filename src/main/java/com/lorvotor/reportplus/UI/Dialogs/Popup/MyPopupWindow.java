package com.lorvotor.reportplus.UI.Dialogs.Popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The window of a PopupHelper popup. PopupHelper closes it with dismissManual once it has taken
 * the popup off its stack; when the window closes by itself (Back, a touch outside), dismiss also
 * takes the popup off the stack.
 */
public class MyPopupWindow extends PopupWindow
{
    public MyPopupWindow(View contentView, int width, int height)
    {
        super(contentView, width, height);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        PopupHelper.closePopupOnDismissal();
    }

    public void dismissManual()
    {
        super.dismiss();
    }
}
