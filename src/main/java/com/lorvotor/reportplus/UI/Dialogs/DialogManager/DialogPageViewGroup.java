/*
 * Puts one body inside a ScrollView above a fixed-height footer that holds the buttons from the
 * body's makeButtons. It passes push and pop events and the header text on to the body, so the
 * body given to the constructor must not be null.
 */
package com.lorvotor.reportplus.UI.Dialogs.DialogManager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.lorvotor.reportplus.UI.Controls.AnimationViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class DialogPageViewGroup extends AnimationViewGroup {
    ScrollView _scrollView;
    ArrayList<Button> _buttons;
    DialogContentViewGroupBase _bodyView;
    DialogPageFooterViewGroup _footerViewGroup;

    public void onPopped() {
        _bodyView.onPopped();
    }
    public void onPushed() {
        _bodyView.onPushed();
    }
    public String getHeaderText() {
        return _bodyView.getHeaderText();
    }

    protected ArrayList<Button> makeButtons() { return _bodyView.makeButtons(); }

    public DialogPageViewGroup(Context context, DialogContentViewGroupBase bodyView) {
        super(context);
        _bodyView = bodyView;
        setupViewGroup();
    }

    private void setupViewGroup() {
        _scrollView = new ScrollView(_bodyView.getContext());
        addView(_scrollView);
        _scrollView.addView(_bodyView);

        if (_buttons == null)
            _buttons = makeButtons();

        _footerViewGroup = new DialogPageFooterViewGroup(getContext());
        _footerViewGroup.setButtons(_buttons);
        addView(_footerViewGroup);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);

        int w = View.MeasureSpec.getSize(wms);
        int h = View.MeasureSpec.getSize(hms);

        // Example with density 2 and h 800: the footer is 80 tall at y 720, and the scroll view
        // takes the top 720.
        int footerHeight = (int) (40 * StyleSettingsHelper.helper.density);
        int bodyHeight = h - footerHeight;

        if (_bodyView != null) {
            // Tells the body how much height is visible, which may be less than its own stacked
            // height.
            _bodyView.containerActualHeight = bodyHeight;
        }

        measureView(_scrollView, 0, 0, w, bodyHeight);
        measureView(_footerViewGroup, 0, h - footerHeight, w, footerHeight);
    }
}
