/*
 * A switch control that turns highlighting off and, on click, passes its stored value to the
 * single registered handler. setValue only stores the value, and a click does not change it. A
 * later addClickHandler call replaces the earlier handler.
 */
package com.lorvotor.controls;

public class CPSwitch extends CPInteractionView {
    boolean _value;
    ExecutionBoolBlock _clickHandler;

    public void setup() {
        super.setup();
        setHighlightMode(CPInteractionViewMode.NONE);
    }

    public void setColors(int onColor, int offColor) {
    }

    public void setValue(boolean value) {
        _value = value;
    }

    public void addClickHandler(ExecutionBoolBlock action) {
        _clickHandler = action;
    }

    protected void handleClick(int x, int y) {
        if (_clickHandler != null) {
            _clickHandler.invoke(_value);
        }
    }

    public void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
    }

    public void enable() {
        super.enable();
    }

    public void disable() {
        super.disable();
    }
}
