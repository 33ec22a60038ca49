/*
 * Holds a control's default style key, padding and content alignments as plain fields on top of
 * FrameworkElement, with a getter and setter for each; every setter returns the value it stored,
 * and onApplyTemplate does nothing here.
 */
package com.lorvotor.controls;

class Control extends FrameworkElement {

    public Class<?> setDefaultStyleKey(Class<?> value) {
        this._defaultStyleKey = (Class<?>) value;
        return value;
    }

    public Class<?> getDefaultStyleKey() {
        return this._defaultStyleKey;
    }

    private Class<?> _defaultStyleKey;

    private Thickness _padding;

    public Thickness setPadding(Thickness value) {
        this._padding = value;
        return value;
    }

    public Thickness getPadding() {
        return this._padding;
    }

    /**
     * Leaves every field null until its setter is called, so the getters of a fresh control return
     * null.
     */
    public Control() {
    }

    /**
     * Empty hook: calling it on a plain Control has no effect, so any template work must come from
     * an override.
     */
    public void onApplyTemplate() {
    }

    private HorizontalAlignment _horizontalContentAlignment;

    public HorizontalAlignment setHorizontalContentAlignment(HorizontalAlignment value) {
        this._horizontalContentAlignment = value;
        return value;
    }

    public HorizontalAlignment getHorizontalContentAlignment() {
        return this._horizontalContentAlignment;
    }

    private VerticalAlignment _verticalContentAlignment;

    public VerticalAlignment setVerticalContentAlignment(VerticalAlignment value) {
        this._verticalContentAlignment = value;
        return value;
    }

    public VerticalAlignment getVerticalContentAlignment() {
        return this._verticalContentAlignment;
    }
}
