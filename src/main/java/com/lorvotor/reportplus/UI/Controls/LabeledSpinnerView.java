/*
 * Pairs a dialog label with a Spinner. The Spinner is built with the given mode, adapter and
 * initial position. getSpinnerSelectedItem returns the Spinner's current selection. The shorter
 * constructor passes a null listener.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;

/**
 * This class represents a view which has a label and a spinner.
 */
public class LabeledSpinnerView extends ImprovedViewGroup {
    TextView _label;
    Spinner _spinnerView;

    public LabeledSpinnerView(Context context, int labelTextID, int spinnerMode, SpinnerAdapter spinnerAdapter, int selectedItemPosition) {
        this(context, labelTextID, spinnerMode, spinnerAdapter,selectedItemPosition,null);
    }
    public LabeledSpinnerView(Context context, int labelTextID, int spinnerMode, SpinnerAdapter spinnerAdapter, int selectedItemPosition, AdapterView.OnItemSelectedListener listener) {
        super(context);

        _label = AppTheme.createDialogLabel(context, labelTextID);
        addView(_label);

        _spinnerView = new Spinner(context, spinnerMode);
        _spinnerView.setAdapter(spinnerAdapter);
        // The initial position is applied before the listener is set, and the listener is set
        // last.
        _spinnerView.setSelection(selectedItemPosition);
        addView(_spinnerView);
        _spinnerView.setOnItemSelectedListener(listener);
    }

    public Object getSpinnerSelectedItem(){
        return _spinnerView.getSelectedItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        int labelWidth = (int) (totalWidth * Sizes.dialogLabelSize);
        int otherWidth = totalWidth - labelWidth;

        // The spinner is measured against the full width spec to get its height, then placed in
        // the width left over after the label.
        _spinnerView.measure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        _label.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int labelHeight = _label.getMeasuredHeight();
        int otherHeight = _spinnerView.getMeasuredHeight();
        int maxHeight = Math.max(labelHeight, otherHeight);

        // Both children are vertically centred in a row as tall as the taller of the two.
        measureView(_label, 0, (maxHeight/2) - (labelHeight / 2), labelWidth, labelHeight);
        measureView(_spinnerView, labelWidth, (maxHeight/2) - (otherHeight / 2), otherWidth, otherHeight);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
