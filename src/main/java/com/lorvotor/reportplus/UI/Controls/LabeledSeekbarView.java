/*
 * Shows a dialog label, a label holding the current value and a SeekBar, in that order from left
 * to right. SeekBar progress always starts at 0, so the minimum is subtracted when progress is set
 * and added back when it is read or shown. The progress listener keeps the value label in step
 * while the bar is dragged.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

/**
 * This class represents a view which has a label, a value label and a seekbar.
 */
public class LabeledSeekbarView extends ImprovedViewGroup {

    SeekBar _seekbar;
    int _value;
    TextView _label;
    /**
     * The offset between SeekBar progress and the value shown, e.g. min 10, max 50, current 20
     * gives max 40 and progress 10.
     */
    int _minValue;
    TextView _valueLabel;
    public LabeledSeekbarView(Context context, int labelTextID, int minValue, int maxValue, int currentValue) {
        super(context);

        _minValue = minValue;
        _label = AppTheme.createDialogLabel(context, labelTextID);
        addView(_label);
        _valueLabel = AppTheme.createDialogLabel(context, String.valueOf(currentValue));
        addView(_valueLabel);

        _seekbar = AppTheme.createSeekBar(context);
        _seekbar.setMax(maxValue - _minValue);

        // Progress is set before the listener is attached, so the value label is filled from
        // currentValue in the constructor and not from the listener.
        _seekbar.setProgress(currentValue - _minValue);
        _seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 25 with a minimum of 10 shows 35.
                _valueLabel.setText(String.valueOf(_minValue + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        addView(_seekbar);
    }

    /**
     * Adds the minimum back to the progress, giving a value between minValue and maxValue.
     */
    public int getSeekbarValue() {
        return _seekbar.getProgress() + _minValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unboundedMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        int labelWidth = (int) (totalWidth * Sizes.dialogLabelSize);

        // The value label gets 5% of the row width, e.g. 50 px in a 1000 px row.
        int valueLabelWidth = (int) (totalWidth * 0.05);

        int internalSpacing = (int) (10 * StyleSettingsHelper.helper.density);

        _label.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY), unboundedMeasureSpec);

        _valueLabel.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY), unboundedMeasureSpec);
        _seekbar.measure(unboundedMeasureSpec, unboundedMeasureSpec);

        int labelHeight = _label.getMeasuredHeight();
        int sbHeight = _seekbar.getMeasuredHeight();
        int valueLabelHeight = _valueLabel.getMeasuredHeight();

        // The row height covers only the label and the seekbar; the value label is centred within
        // that height.
        int maxHeight = Math.max(labelHeight, sbHeight);
        int startX = 0;
        measureView(_label, startX, (maxHeight / 2) - (labelHeight / 2), labelWidth, labelHeight);

        // Order from the left: label, 10dp gap, value label, 10dp gap, seekbar across the rest of
        // the row.
        startX = labelWidth + internalSpacing;

        measureView(_valueLabel, startX, (maxHeight/2) - (valueLabelHeight / 2), valueLabelWidth, valueLabelHeight);

        startX += valueLabelWidth + internalSpacing;

        // The seekbar takes whatever width remains after the label, the value label and both gaps.
        measureView(_seekbar, startX, (maxHeight / 2) - (sbHeight / 2), totalWidth - startX, sbHeight);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
