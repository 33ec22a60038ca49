/*
 * Wraps an Android EditText as the single text input of this view. setup creates the field and
 * forwards each text change to the textChanged hook and its registered block. On focus changes it
 * invokes the matching block and hook, and it hides the hint while the field has focus.
 * sizeChanged insets the field horizontally by a small padding. Subclasses can override
 * addChildViews, resolveInputType, gotFocus, lostFocus and textChanged; setFocus and clearFocus
 * also show or hide the soft keyboard.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CPTextView extends CPViewBase {
    EditText _textField;
    ExecutionBlock _textChangedBlock;
    ExecutionBlock _gotFocusBlock;
    ExecutionBlock _lostFocusBlock;
    float _paddingPercent;
    String _hintText;

    public CPTextView() {
        super();
    }

    public void setup() {
        super.setup();
        // Runs before the EditText exists, so an override must not touch _textField; setup itself
        // runs from the base constructor.
        addChildViews();
        _paddingPercent = 0.2f;
        _textField = new EditText(getContext());
        _textField.setBackgroundColor(Color.TRANSPARENT);
        // The default input type is text with the email-address variation; subclasses change it by
        // overriding resolveInputType, or later through setKeyboardType.
        this._textField.setInputType(resolveInputType());
        _textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (_gotFocusBlock != null) {
                        _gotFocusBlock.invoke();
                    }
                    // The hint is hidden while the field has focus and restored from _hintText on
                    // blur, so a hint must be set through setHintText to survive a focus cycle.
                    _textField.setHint("");
                    gotFocus();
                } else {
                    if (_lostFocusBlock != null) {
                        _lostFocusBlock.invoke();
                    }
                    _textField.setHint(_hintText);
                    lostFocus();
                }
            }
        });

        addView(_textField);
    }

    protected void gotFocus() { }
    protected void lostFocus() { }

    protected void textChanged() {
        if (_textChangedBlock != null) {
            _textChangedBlock.invoke();
        }
    }

    public void setFocus() {
        // Focusability is switched back on first because clearFocus turns it off, and requestFocus
        // does nothing on a view that cannot take focus.
        _textField.setFocusable(true);
        _textField.setFocusableInTouchMode(true);
        _textField.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(_textField, InputMethodManager.SHOW_IMPLICIT);
    }

    public void clearFocus() {
        // With touch focusability off, taps cannot focus the field again until setFocus is called.
        _textField.setFocusable(false);
        _textField.setFocusableInTouchMode(false);
        _textField.clearFocus();

        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_textField.getWindowToken(), 0);
    }

    public void registerTextChanged(ExecutionBlock block) {
        _textChangedBlock = block;
    }

    public void registerGotFocus(ExecutionBlock block) {
        _gotFocusBlock = block;
    }

    public void registerLostFocus(ExecutionBlock block) {
        _lostFocusBlock = block;
    }

    public void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);

        // Padding is 20% of the height by default, capped at 5: h = 20 gives 4, while h = 40 gives
        // 8, capped to 5, which leaves the field w - 10 wide.
        int padding = (int) Math.min(5, (h * _paddingPercent));
        int itemWidth = w - padding * 2;

        measureView(_textField, padding, 0, itemWidth, h);
    }

    public void setKeyboardType(int type) {
        _textField.setInputType(type);
    }

    public int resolveInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    public void setFont(float fontSize, Typeface font) {
        _textField.setTypeface(font);
        _textField.setTextSize(fontSize);
    }

    public float getPaddingPercent() {
        return _paddingPercent;
    }

    public void setPaddingPercent(float val) {
        _paddingPercent = val;
    }

    public void setTextColor(int textColor) {
        _textField.setTextColor(textColor);
    }

    public void setHintTextColor(int color) {
        _textField.setHintTextColor(color);
    }

    public void setText(String text) {
        _textField.setText(text);
    }

    public void setHintText(String text) {
        _hintText = text;
        _textField.setHint(_hintText);
    }

    public String getText() {
        return _textField.getText().toString();
    }

    public void calculateSizeToFit() {
        _textField.forceLayout();
        // Unspecified specs let the field report its natural size, which is then read through
        // getCalculatedWidth and getCalculatedHeight.
        _textField.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void calculateSizeToFit(int limitWidth) {
        _textField.forceLayout();
        // The width is fixed to limitWidth, so the measured height is for exactly that width.
        _textField.measure(MeasureSpec.makeMeasureSpec(limitWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public int getCalculatedHeight() {
        // The measured height is scaled down by 1.5, so a measured 60 reports 40.
        return (int)((double)_textField.getMeasuredHeight() / 1.5);
    }

    public int getCalculatedWidth() {
        return _textField.getMeasuredWidth();
    }

    protected void addChildViews() {

    }

    public void turnOffAutoCapitalization() {
    }

    public void selectAllText() {
        _textField.selectAll();
    }

    /**
     * Only the EditText is enabled or disabled; the base view's enable is not called.
     */
    public void enable() {
        _textField.setEnabled(true);
    }

    public void disable() {
        _textField.setEnabled(false);
    }
}
