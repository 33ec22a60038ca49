/*
 * Stores a shape's drawing settings as plain fields with no validation: fill and stroke brushes,
 * hit-test visibility, stroke thickness, dash pattern and dash cap.
 */
package com.lorvotor.controls;

class Shape extends FrameworkElement {
    
    private Brush _fill = null;
    
    /**
     * Each setter returns the value it was given, so a call can be nested inside another setter or
     * expression.
     */
    public Brush setFill(Brush value) {
        _fill = value;
        return value;
    }
    public Brush getFill() {
        return _fill;
    }
    
    private Brush _stroke = null;
    
    public Brush setStroke(Brush value) {
        _stroke = value;
        return value;
    }
    
    public Brush getStroke() {
        return _stroke;
    }
    
    /**
     * Stays false until set, because it is an uninitialized boolean field.
     */
    private boolean _isHitTestVisible;
    
    public boolean setIsHitTestVisible(boolean value) {
        _isHitTestVisible = value;
        return value;
    }
    
    public boolean getIsHitTestVisible() {
        return _isHitTestVisible;
    }
    
    private double _strokeThickness;
    
    public double setStrokeThickness(double value) {
        _strokeThickness = value;
        return value;
    }
    
    public double getStrokeThickness() {
        return _strokeThickness;
    }
    
    /**
     * Keeps the collection reference as passed in; changes made to that collection afterwards show
     * up here.
     */
    private DoubleCollection _strokeDashArray;
    
    public DoubleCollection setStrokeDashArray(DoubleCollection value) {
        _strokeDashArray = value;
        return value;
    }
    
    public DoubleCollection getStrokeDashArray() {
        return _strokeDashArray;
    }
    
    /**
     * Held as a raw int, and any value is accepted without a range check.
     */
    private int _strokeDashCap;
    
    public int setStrokeDashCap(int value) {
        _strokeDashCap = value;
        return value;
    }
    
    public int getStrokeDashCap() {
        return _strokeDashCap;
    }
}
