/*
 * Button that draws a rounded, highlightable background view under a centered label and runs a
 * single click handler. setup builds the background before the base setup and the label after it,
 * applies theme colors and sets the defaults: a corner radius of 10% of the height and a label
 * height multiplier of 2.25. sizeChanged lays out both views from the current height. Touches
 * forwarded through show and hide toggle the background highlight only in CUSTOM mode. enable and
 * disable re-render the background only when its disabled flag changes.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;

/* The RoundButton can be used as a button with rounded corners
and a highlighted background effect.
 */
public class RoundButton extends CPInteractionView {

    protected CPLabel getLabel() { return _label; }
    RoundedView _backgroundView;
    CPLabel _label;
    int _hilightColor;



    /**
     * Used by calculateSizeToFit to turn the label height into the button height.
     */
    double _labelHeightMultiplier;
    /*
    This value is a multiplier applied to the label's height
    to compute the calculated height of the button.
    */
  protected void setLabelHeightMultiplier(double multiplier) {
       _labelHeightMultiplier = multiplier;
   }

  /* The handler invoked on click. */
  ExecutionBlock _clickHandler;



  double _cornerRadiusPercent;
    /*
    The corner radius as a fraction of the view's height,
    applied in sizeChanged. Default is 0.1.*/

  public void setCornerRadiusPercent(double percent) {
        _cornerRadiusPercent = percent;
    }

    public void setBorder(int borderWidth, int borderColor) {

        _backgroundView.borderColor = borderColor;
        _backgroundView.borderWidth = borderWidth;

    }

    /**
     * A nonzero color stops setBackgroundColor from re-deriving the highlight; passing 0 restores
     * derivation on the next background change.
     */
    public void overrideHighlightColor(int color) {
        _hilightColor = color;
        _backgroundView.highlightColor = _hilightColor;
    }

    /**
     * Keeps the background animation duration in step with the base highlight duration.
     */
    @Override
    public void setHighlightDuration(double duration) {
        super.setHighlightDuration(duration);
        _backgroundView.setDuration(duration);
    }


    @Override
    public void setup() {

        // Built before super.setup because setBackgroundColor does nothing while this view is
        // null, and any color set earlier would be lost.
        _backgroundView = new RoundedView();
        this.addView(_backgroundView);

        super.setup();

        // Runs while _hilightColor is still its default 0, so the highlight is derived from this
        // themed color.
        this.setBackgroundColor(ThemeManager.currentTheme().getNativeActionColor());
        _hilightColor = 0; // 0 means the highlight color is derived from the background color.
        _cornerRadiusPercent = 0.10;



        // CUSTOM mode is what lets show and hide drive the background highlight.
        this.setHighlightMode(CPInteractionViewMode.CUSTOM);

        _label = new CPLabel();
        _label.setClipToBounds(true);
        _label.setGravity(android.view.Gravity.CENTER);

        _label.setTextColor(ThemeManager.currentTheme().getNativeActionTitleColor());
        this.addView(_label);

        _labelHeightMultiplier = 2.25;

    }

    public void setGravity(int alignment) {
        _label.setGravity(alignment);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (_backgroundView != null) {
            _backgroundView.backgroundColor = ColorUtility.convertToInt(color);
            if (_hilightColor == 0) {
                // Re-derived on every background change unless an override is set. The 0.2 amount
                // lightens or darkens the background color.
                _backgroundView.highlightColor = ColorUtility.lightenOrDarkenColor(_backgroundView.backgroundColor, .2);
            }


        }
    }


    public void render() {
        _backgroundView.render(false);
    }


    public void setFont(float fontSize, Typeface font) {
        _label.setFont(fontSize, font);
    }

    public void setText(String text) {
        _label.setText(text);
    }

    public void setTextColor(int color) {
        _label.setTextColor(color);
    }


    public void addClickHandler(ExecutionBlock action) {
        // Replaces any earlier handler, because only one is kept.
        _clickHandler = action;
    }

    @Override
    protected void handleClick(int x, int y) {
        if (_clickHandler != null)

            _clickHandler.invoke();
    }

    @Override
    public void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);

        // Example: h = 40 with the default 0.10 gives a 4-pixel radius; the cast truncates, so h =
        // 25 gives 2.
        int cr = (int)(h * this._cornerRadiusPercent);
        _backgroundView.cornerRadius = cr;

        this.measureView(_backgroundView, 0, 0, w, h);

        // Horizontal padding on each side is 20% of the height. Example: w = 200 and h = 40 give a
        // padding of 8 and a label width of 184.
        int padding = (int)(h * 0.2);

        _label.calculateSizeToFit();
        int lw = (w - padding * 2);
        int lh = _label.getCalculatedHeight();

        // The label spans the full padded width, not its fitted width, and only its fitted height
        // is kept; both are centered.
        this.measureView(_label, w / 2 - lw / 2, h / 2 - lh / 2, lw, lh);

    }

    int _ch;
    int _cw;
    @Override
    public void calculateSizeToFit() {

        super.calculateSizeToFit();

        _label.calculateSizeToFit();
        int lw = _label.getCalculatedWidth();
        int lh = _label.getCalculatedHeight();

        // Example: an 80x20 label with the 2.25 multiplier gives a height of 45 and a width of 20
        // * 3 + 80 = 140.
        _ch = (int) (lh * _labelHeightMultiplier );
        _cw = lh * 3 + lw;

    }

    @Override
    public int getCalculatedHeight() {
        // Returns the value cached by the last calculateSizeToFit; it is 0 until that runs.
        return _ch;
    }

    @Override
    public int getCalculatedWidth() {
        return _cw;
    }


    /*
     The RoundButton shows/hides its background highlight when a touch begins / ends.
     */
    @Override
    protected void show(int x, int y) {
        super.show(x, y);
        this.show();
    }

    @Override
    protected void hide(int x, int y) {
        super.hide(x, y);
        this.hide();
    }

    public void show() {
        // Other modes leave the background alone, and the fixed (0, 0) point ignores where the
        // touch happened.
        if (this.getHighlightMode() == CPInteractionViewMode.CUSTOM) {
            _backgroundView.show(0, 0);
        }
    }

    public void hide() {
        if (this.getHighlightMode() == CPInteractionViewMode.CUSTOM)
        {
            _backgroundView.hide(0, 0);
        }
    }


    /*
     @method disable / enable
    
     Updates the background view's disabled state and re-renders it.
     */
    @Override
    public void enable() {
        super.enable();

        // Enable the background view.
        if (_backgroundView.isViewDisabled) {
            // Reached only when the flag actually changes, so repeated enable calls skip the
            // forced render.
            _backgroundView.isViewDisabled = false;
            _backgroundView.render(true);
        }
    }
    @Override
    public void disable() {
        super.disable();


        // Disable the background view.
        if (_backgroundView.isViewDisabled == false) {
            // Only a change from enabled to disabled forces a render, so repeated disable calls do
            // nothing here.
            _backgroundView.isViewDisabled = true;
            _backgroundView.render(true);
        }
    }


}
