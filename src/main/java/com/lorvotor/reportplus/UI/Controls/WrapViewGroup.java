/*
 * Flows children left to right in rows that wrap at the group's width, giving every row the
 * tallest child's height and a gap from resolveSizeForPercentOfScreenSize(0.04) between neighbors.
 * Each pass forces a fresh layout on every child subtree, measures each child unconstrained, then
 * places them and claims exactly the width and the total row height.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class WrapViewGroup extends ImprovedViewGroup {
    public WrapViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int padding = StyleSettingsHelper.resolveSizeForPercentOfScreenSize(0.04);

        int count = getChildCount();

            int wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            int maxHeight = 0;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Clearing cached measurements down the subtree makes each child re-measure even
                // when its specs are unchanged.
                walkAndForceLayout(child);
                //size by contents
                child.measure(wms, hms);
                maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
            }


            int top = 0;
            int left = 0;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();

                // left > 0 keeps an oversized child on its own row. Example: width 300, gap 20,
                // 120 px children sit at 0 and 140, and the third would end at 400, so it wraps.
                if (left > 0 && left + childWidth > width) {
                    left = 0;
                    top += maxHeight;
                }
                int childHeight = maxHeight;
                measureView(child, left, top, childWidth, childHeight);
                left += child.getMeasuredWidth() + padding;
            }


            // Height is the last row's top plus one row; with no children it is 0.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(top + maxHeight, MeasureSpec.EXACTLY));
    }

    //forces a new layout pass on the view and all of its descendants
    private void walkAndForceLayout(View v) {
        v.forceLayout();

        if (v instanceof ViewGroup) {
            ViewGroup vg = ((ViewGroup) v);
            for (int i = 0; i < vg.getChildCount(); i++) {
                walkAndForceLayout(vg.getChildAt(i));
            }
        }
    }
}
