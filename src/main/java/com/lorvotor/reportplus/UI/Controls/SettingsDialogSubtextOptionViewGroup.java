/*
 * Stacks an option's main label above a left-aligned secondary line showing a hint, and sizes the
 * group to exactly the two labels' natural heights added together; both labels come from
 * SettingsDialogOptionViewGroup.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorvotor.reportplus.R;

public class SettingsDialogSubtextOptionViewGroup extends SettingsDialogOptionViewGroup {
    public SettingsDialogSubtextOptionViewGroup(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //makeMeasureSpec(0,) to size the width and heights based on contents
        int wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);


        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Gravity and hint are set before measuring, on every pass, so the secondary line's
        // measured height already reflects them.
        _additionalInfoLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        _additionalInfoLabel.setHint(R.string.pdfExportOverviewGroup_descriptionText);


        _labelView.measure(widthMeasureSpec,wms);
        _additionalInfoLabel.measure(widthMeasureSpec,wms);

        int labelHeight = _labelView.getMeasuredHeight();
        int additionalLabelHeight = _additionalInfoLabel.getMeasuredHeight();
        // Example: a 40 px label and a 30 px secondary line give a 70 px group, with the secondary
        // line placed at y = 40.
        int height = labelHeight + additionalLabelHeight;

        measureView(_labelView, 0, 0, width, labelHeight);
        measureView(_additionalInfoLabel, 0, labelHeight, width, additionalLabelHeight);

        this.setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

}
