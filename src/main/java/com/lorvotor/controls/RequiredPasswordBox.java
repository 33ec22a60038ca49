/*
 * Password box that overlays a centered prompt label, shown only while the prompt is enabled, the
 * field is unfocused and its text is empty. Focus and text changes route through ensureStates to
 * hide or show the label, and sizeChanged re-centers it from its fitted size. Font and hint color
 * are copied to the label so it matches the field's hint text.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;

public class RequiredPasswordBox extends CPPasswordBox {

    boolean _isEnabled;
    boolean _hasFocus;
    CPLabel _requiredLabel;


    @Override
    public void setup() {
        super.setup();
        // The prompt starts enabled; enableRequiredText can switch it off.
        _isEnabled = true;
    }

    @Override
    protected void addChildViews() {
        super.addChildViews();
        _requiredLabel = new CPLabel();
        this.addView(_requiredLabel);
    }

    @Override
    public void gotFocus() {
        super.gotFocus();
        _hasFocus = true;
        this.ensureStates();
    }


    @Override
    public void setFont(float fontSize, Typeface font) {
        super.setFont(fontSize, font);
        _requiredLabel.setFont(fontSize, font);
    }


    @Override
    public void setHintTextColor(int color) {
        super.setHintTextColor(color);
        _requiredLabel.setTextColor(color);
    }

    @Override
    public void lostFocus() {
        super.lostFocus();

        _hasFocus = false;
        this.ensureStates();
        // Re-lays out after blur so that a label just unhidden is centered for its current text.
        this.sizeChanged(this.getCurrentWidth(), this.getCurrentHeight());
    }

    @Override
    protected void textChanged() {
        super.textChanged();
        this.ensureStates();
    }

    private void ensureStates() {
        if (_isEnabled) {
            boolean hasText = this.getText().length() != 0;

            // Example: unfocused and empty shows the label; gaining focus or typing one character
            // hides it.
            _requiredLabel.setIsHidden(_hasFocus || hasText);
        }
    }

    public void enableRequiredText(boolean isEnabled, String text) {
        _isEnabled = isEnabled;
        // Disabling hides the label at once. Enabling only sets its text, and visibility is not
        // updated until the next focus or text change.
        if (!_isEnabled) {
            _requiredLabel.setIsHidden(true);
        } else {
            _requiredLabel.setText(text);
        }
    }

    @Override
    public void sizeChanged(int width, int height) {
        super.sizeChanged(width, height);

        _requiredLabel.calculateSizeToFit();
        int lw = _requiredLabel.getCalculatedWidth();
        int lh = _requiredLabel.getCalculatedHeight();

        // Centers the label on its fitted size. Example: a 200x40 box with a 60x20 label places it
        // at (70, 10).
        this.measureView(this._requiredLabel, width / 2 - lw / 2, height / 2 - lh / 2, lw, lh);
    }

}
