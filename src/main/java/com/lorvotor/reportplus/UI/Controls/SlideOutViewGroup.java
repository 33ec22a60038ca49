/*
 * Arranges children in one strip of equal squares, down the width when orientation is VERTICAL and
 * along the height otherwise. Each square's side is the cross-axis size minus 10 dp of padding on
 * both sides, and the strip's length grows by one padded square per child.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class SlideOutViewGroup extends ImprovedViewGroup {

    public int orientation = LinearLayout.VERTICAL;


    public SlideOutViewGroup(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredSize;
        if (orientation == LinearLayout.VERTICAL) {
            measuredSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            measuredSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        int padding = (int) (10 * StyleSettingsHelper.helper.density);

        int totalSize = padding;
        int size = measuredSize - padding *2;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (orientation == LinearLayout.VERTICAL) {
                measureView(child, padding, totalSize, size, size);
            } else {
                measureView(child, totalSize, padding, size, size);
            }

            // Example at density 2: padding 20, width 300, side 260; children start at 20, 320 and
            // 620, and three children give a length of 920.
            totalSize += padding * 2 + size;
        }


        if (orientation == LinearLayout.VERTICAL) {
            setMeasuredDimension(measuredSize, totalSize);
        } else {
            setMeasuredDimension(totalSize, measuredSize);
        }
    }
}
