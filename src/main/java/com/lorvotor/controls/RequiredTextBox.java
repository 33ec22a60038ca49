/*
 * Text view that overlays a centered prompt label while the prompt is enabled, the view lacks
 * focus and the text is empty. Focus, blur and text edits all call ensureStates to toggle the
 * label. sizeChanged centers it at its fitted size, and font and hint color changes are mirrored
 * onto it.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;

public class RequiredTextBox extends CPTextView {

    boolean _isEnabled;
    boolean _hasFocus;
    CPLabel _requiredLabel;


    @Override
    public void setup() {
        super.setup();
        // The prompt is on by default until enableRequiredText turns it off.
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
        // Blur may unhide the label, so layout is redone at the current size to center it.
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

            // The label hides if either condition holds. Example: focused but empty hides it;
            // unfocused with text hides it; only unfocused and empty shows it.
            _requiredLabel.setIsHidden(_hasFocus || hasText);
        }
    }

    public void enableRequiredText(boolean isEnabled, String text) {
        _isEnabled = isEnabled;
        // Turning the prompt off hides the label immediately. Turning it on only changes the text
        // and leaves visibility for the next focus or text event.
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

        // Integer halves truncate. Example: a 101x41 view with a 31x21 label gives an origin of
        // (50 - 15, 20 - 10) = (35, 10).
        this.measureView(this._requiredLabel, width / 2 - lw / 2, height / 2 - lh / 2, lw, lh);
    }



}
