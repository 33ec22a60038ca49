/*
 * Lays the footer buttons out in a row by splitting the width into equal slots and centring each
 * button in its slot, both across and down. setButtons replaces the current set, removing the old
 * buttons from this view before adding the new ones.
 */
package com.lorvotor.reportplus.UI.Dialogs.DialogManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class DialogPageFooterViewGroup extends ImprovedViewGroup {
    public DialogPageFooterViewGroup(Context context) {
        super(context);
    }

    public DialogPageFooterViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ArrayList<Button> _buttons;
    final int padding = 5;
    public void setButtons(ArrayList<Button> buttons) {
        if (_buttons != null) {
            for (Button b: _buttons) {
                removeView(b);
            }
        }
        _buttons = buttons;
        if (_buttons != null) {
            for (Button b: _buttons) {
                addView(b);
            }
        }
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
        int w = View.MeasureSpec.getSize(wms);
        int h = View.MeasureSpec.getSize(hms);

        int layoutSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // With null or no buttons, nothing is placed.
        if (_buttons != null && !_buttons.isEmpty()) {
            // Example with w 600, three buttons and density 2: each slot is 200 wide, the 300px
            // minimum is capped to 200, so a button with a natural width of 120 becomes 200 wide,
            // placed at x 0, 200 and 400.
            int eachW = w / _buttons.size();
            int minBW = (int) (150 * StyleSettingsHelper.helper.density);
            minBW = Math.min(eachW, minBW);
            for (int i = 0; i < _buttons.size(); i++) {
                Button b = _buttons.get(i);
                b.measure(layoutSpec, layoutSpec);
                int _w = Math.max(b.getMeasuredWidth(), minBW);
                int _h = b.getMeasuredHeight();
                int eachX = eachW * i;
                // Centre each button in its equal share of the width
                eachX += ( (eachW/2) - (_w/2) );
                measureView(_buttons.get(i), eachX , (h/2) - (_h/2), _w, _h);
            }
        }

    }
}
