/*
 * A text view whose trigger words act like buttons. Pressing a trigger word highlights it, moving
 * off and back onto that same word toggles the highlight, and releasing over it runs the trigger's
 * action. _interactiveTriggerIndex remembers the pressed word, or -1 when the press missed every
 * trigger, and _isOverTrigger records whether the highlight is shown; each release resets both.
 * Text, colours, fonts, sizing and hit-testing go to the label canvas created in setup, so setup
 * must run before any setter is used.
 */
package com.lorvotor.controls;

public class InteractiveLabel extends CPViewBase{

    boolean _isOverTrigger;
    InterativeLabelCanvas _label;
    int _interactiveTriggerIndex;

    @Override
    public void setup() {
        super.setup();
        _label = new InterativeLabelCanvas();

        _label.setClipToBounds(false);
        addView(_label);
        setClipToBounds(false);
    }

    public void setColors(int textColor, int actionColor)
    {
        _label.textColor = textColor;
        _label.interationColor = actionColor;
    }

    public void setText(String text, java.util.ArrayList triggers)
    {
        _label.setText(text, triggers);
    }

    public void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        this.measureView(_label,0,0,w,h);

    }


    /**
     * A press outside every trigger returns whatever the base handler returns; a press on a
     * trigger is claimed by returning true.
     */
    @Override
    protected boolean handleMouseDown(int x, int y) {
        boolean result = true;
        _isOverTrigger = false;
        InteractionTrigger trigger = this._label.resolveWordForLocation(x, y);
        if (trigger != null)
        {
            this._interactiveTriggerIndex = trigger.wordIndex;
            _isOverTrigger = true;
            this._label.setHighlight(this._interactiveTriggerIndex);
        }
        else
        {
            this._interactiveTriggerIndex = -1;
            result = super.handleMouseDown(x, y);
        }
        return result;
    }

    @Override
    protected boolean handleMouseMove(int x, int y) {

        // setHighlight is called only when the over or not-over state flips, so repeated moves
        // within the same word cause no extra calls.
        if (this._interactiveTriggerIndex != -1)
        {
            InteractionTrigger trigger = this._label.resolveWordForLocation(x, y);
            if (trigger != null && this._interactiveTriggerIndex == trigger.wordIndex)
            {
                if (!this._isOverTrigger)
                {
                    this._isOverTrigger = true;
                    this._label.setHighlight(this._interactiveTriggerIndex);
                }
            }
            else
            {
                if (this._isOverTrigger)
                {
                    this._isOverTrigger = false;
                    this._label.setHighlight(-1);
                }
            }
        }
        return super.handleMouseMove(x, y);
    }

    @Override
    protected boolean handleMouseUp(int x, int y) {

        // The base handler runs first. The action fires only if the release lands on the same word
        // that was pressed, so sliding off a trigger before releasing cancels it.
        boolean handled = super.handleMouseUp(x, y);
        InteractionTrigger trigger = this._label.resolveWordForLocation(x, y);
        if (trigger != null && this._interactiveTriggerIndex == trigger.wordIndex)
        {
            trigger.action.invoke();
            handled = true;
        }
        this._label.setHighlight(-1);
        this._interactiveTriggerIndex = -1;
        this._isOverTrigger = false;
        return handled;
    }

    @Override
    protected void handleClick(int x, int y) {
        super.handleClick(x, y);

    }

    @Override
    protected boolean handlesUIInteraction() {
        return true;
    }

    public void setFont(float fontSize, String font)
    {
        // The body font is reused for trigger words.
        setFont(fontSize, font, font);
    }
    public void setFont(float fontSize, String font, String triggerFont)
    {
        this._label.setFont(fontSize, font, triggerFont);
    }
    public void calculateSizeToFit()
    {
        this._label.calculate(0);
    }
    public void calculateSizeToFit(int limitWidth)
    {
        this._label.calculate(limitWidth);
    }
    /**
     * Reads the label's measuredWidth field directly, without calculating anything itself.
     */
    public int getCalculatedWidth()
    {
        return this._label.measuredWidth;
    }
    public int getCalculatedHeight()
    {
        return this._label.measuredHeight;
    }
}
