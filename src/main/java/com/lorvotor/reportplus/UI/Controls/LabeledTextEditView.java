/*
 * Pairs a dialog label with a themed EditText. It can be single-line or multi-line, numeric or
 * password, and can have a hint and a TextWatcher. Every shorter constructor fills in defaults and
 * ends in the seven-argument one, where -1 as the hint ID means no hint. onMeasure normally sets
 * the label beside the editor, but stacks the label above the editor when the label is too wide to
 * fit its share. Error text is shown through EditText.setError, and a negative resource ID clears
 * it.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

/**
 * This class represents a view which has a label and an edittext.
 */
public class LabeledTextEditView extends ImprovedViewGroup {
    TextView _label;
    EditText _editView;
    /**
     * Chooses between the editor's own measured height and a fixed 100dp height in onMeasure.
     */
    boolean _singleLineEditOnly;

    public LabeledTextEditView(Context context, int labelTextID) {
        this(context, labelTextID, -1);
    }

    public LabeledTextEditView(Context context, int labelTextID, int editTextHintID) {
        this(context, labelTextID, editTextHintID, true);
    }

    public LabeledTextEditView(Context context, int labelTextID, int editTextHintID,TextWatcher textWatcher) {
        this(context, labelTextID, editTextHintID, true,textWatcher, false,false);
    }

    public LabeledTextEditView(Context context, int labelTextID, int editTextHintID, boolean singleLineEditOnly) {
        this(context, labelTextID, editTextHintID, singleLineEditOnly, null);
    }

    public LabeledTextEditView(Context context, int labelTextID, int editTextHintID, boolean singleLineEditOnly, boolean isPassword){
        this(context, labelTextID, editTextHintID, singleLineEditOnly, null, isPassword, false);
    }
    public LabeledTextEditView(Context context, int labelTextID, int editTextHintID, boolean singleLineEditOnly, TextWatcher textWatcher){
        this(context, labelTextID, editTextHintID, singleLineEditOnly, textWatcher, false, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the editor is switched on or off; the label keeps its own state.
        _editView.setEnabled(enabled);
    }

    /**
     * isPassword and isNumber are boxed Booleans that get unboxed in the if tests, so passing null
     * throws a NullPointerException.
     */
    public LabeledTextEditView(Context context, int labelTextID, int editTextHintID, boolean singleLineEditOnly, TextWatcher textWatcher, Boolean isPassword, Boolean isNumber) {
        super(context);
        _singleLineEditOnly = singleLineEditOnly;
        _label = AppTheme.createDialogLabel(context, labelTextID);
        addView(_label);

        _editView = AppTheme.createNewEditText(context);
        if(isNumber){
            _editView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(textWatcher != null){
            _editView.addTextChangedListener(textWatcher);
        }
        if (editTextHintID != -1) {
            _editView.setHint(editTextHintID);
            _editView.setHintTextColor(AppTheme.minorTextColor());
        }
        _editView.setSingleLine(singleLineEditOnly);
        // Multi-line editors start their text at the top of the taller box instead of the vertical
        // centre.
        if (!singleLineEditOnly) _editView.setGravity(Gravity.TOP);
        if (isPassword){
            // This input type is set after the numeric one, so if both flags are true the password
            // type wins.
            _editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            _editView.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        // The keyboard offers a Next action instead of Done.
        _editView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        addView(_editView);
    }


    public String getText(){
        return _editView.getText().toString();
    }

    public void setText(String text){
        _editView.setText(text);
    }

    public void setLabelTextId(int textId){
        _label.setText(textId);
    }

    public void setHintTextId(int hintTextID){
        _editView.setHint(hintTextID);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        int labelWidth = (int) (totalWidth * Sizes.dialogLabelSize);
        int editWidth = totalWidth - labelWidth;

        int unboundedSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        _editView.measure(widthMeasureSpec, unboundedSize);

        // Multi-line editors get a fixed height of 100dp, e.g. 200 px at density 2, whatever their
        // content.
        int editHeight = _singleLineEditOnly ? _editView.getMeasuredHeight() : (int)(100 * StyleSettingsHelper.helper.density);

        _label.measure(unboundedSize, unboundedSize);
        // The label is widened to its natural width only if that leaves at least 400 px of the
        // row, e.g. a 450 px label in a 1000 px row leaves 550 px, so the label becomes 450 px
        // wide and the editor starts at x = 450.
        if (_label.getMeasuredWidth() > labelWidth) {
            if((totalWidth - _label.getMeasuredWidth()) >= 400) {
                labelWidth = _label.getMeasuredWidth();
            }
        }
        int maxHeight;
        // The label is still wider than its share only when the 400 px test failed; in that case
        // it goes on top and the editor goes below it at x = 0.
        if (_label.getMeasuredWidth() > labelWidth){
            measureView(_label, 0, 0, _label.getMeasuredWidth(), _label.getMeasuredHeight());
            measureView(_editView, 0, _label.getMeasuredHeight(), _editView.getMeasuredWidth(), editHeight);
            maxHeight = _label.getMeasuredHeight() + _editView.getMeasuredHeight();
        }
        else {
            // Measured again at the exact chosen width, so its height reflects any wrapping at
            // that width.
            _label.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY), unboundedSize);

            int labelHeight = _label.getMeasuredHeight();
            maxHeight = Math.max(labelHeight, editHeight);

            measureView(_label, 0, (maxHeight / 2) - (labelHeight / 2), labelWidth, labelHeight);
            measureView(_editView, labelWidth, (maxHeight / 2) - (editHeight / 2), editWidth, editHeight);
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    public void setErrorText(String errorText)
    {
        // The highlight and link colors are set before setError, and they are set even when
        // errorText is null.
        _editView.setHighlightColor(Color.BLUE);

        _editView.setLinkTextColor(Color.RED);
        _editView.setError(errorText);
    }

    public void setErrorText(int errorTextID){
        // A negative ID is the signal to clear the error; this passes null to setError and never
        // looks up a resource.
        if(errorTextID < 0) {
            setErrorText(null);
            return;
        }
        String errorText = getResources().getString(errorTextID);
        setErrorText(errorText);
    }
}
