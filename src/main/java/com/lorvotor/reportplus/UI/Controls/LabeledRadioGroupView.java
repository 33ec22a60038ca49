/*
 * Puts a dialog label to the left of a horizontal RadioGroup with two themed buttons. The button
 * texts come from two string resources. A default can be chosen by matching its text.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;

/**
 * This class represents a view which has a label and a radiogroup.
 */
public class LabeledRadioGroupView extends ImprovedViewGroup {

    TextView _label;
    RadioGroup _radioGroup;

    public LabeledRadioGroupView(Context context, int labelTextID, int label1ID, int label2ID, String defaultValue, RadioGroup.OnCheckedChangeListener clickChanged) {
        super(context);

        _label = AppTheme.createDialogLabel(context, labelTextID);
        addView(_label);

        _radioGroup = new RadioGroup(getContext());
        _radioGroup.setOrientation(RadioGroup.HORIZONTAL);

        RadioButton button1 = AppTheme.createRadioButton(getContext());
        button1.setText(label1ID);

        RadioButton button2 = AppTheme.createRadioButton(getContext());
        button2.setText(label2ID);

        _radioGroup.addView(button1);
        _radioGroup.addView(button2);
        addView(_radioGroup);
        // The default is checked before the caller's listener is attached, so choosing it does not
        // trigger clickChanged.
        setSelectedItem(defaultValue);
        _radioGroup.setOnCheckedChangeListener(clickChanged);
    }

    public RadioGroup getRadioGroup() {
        {
            return _radioGroup;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        int labelWidth = (int) (totalWidth * Sizes.dialogLabelSize);
        int radioGroupWidth = totalWidth - labelWidth;

        // The group is measured against the full width spec, but below it is placed in only the
        // width left over after the label.
        _radioGroup.measure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        _label.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int maxHeight = Math.max(_label.getMeasuredHeight(), _radioGroup.getMeasuredHeight());

        // Both children get the full row height and start at the top.
        measureView(_label, 0, 0, labelWidth, maxHeight);
        measureView(_radioGroup, labelWidth, 0, radioGroupWidth, maxHeight);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Checks the first button whose text equals the argument, ignoring case. A null or empty
     * argument is ignored, and if no text matches, the checked state stays as it was.
     */
    public void setSelectedItem(String stringToSelect){
        if (stringToSelect == null || stringToSelect.isEmpty()) return;

        for (int i = 0; i < _radioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) _radioGroup.getChildAt(i);
            if (button == null) continue;
            if (stringToSelect.equalsIgnoreCase(button.getText().toString())) {
                button.setChecked(true);
                return;
            }
        }
    }
}
