/*
 * Draws a horizontal or vertical slider with a rounded track and a circular thumb, and maps the
 * thumb position to a float value between minValue and maxValue. sizeChanged derives the thumb
 * radius, track thickness and track length from the view size, then places the thumb from the
 * current value, so the range should be set before sizing. A press or drag moves the thumb to the
 * touch point, recomputes value, calls valueChanged and re-renders. In the vertical form the axis
 * is inverted, so minValue sits at the bottom.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class CPSlider extends AnimatableDrawingView {
    boolean _isVertical;
    private float _thumbCenterX;
    private float _thumbCenterY;
    private float _thumbRadius;
    private float _trackSize;
    private float _trackStart;
    private float _trackThickness;
    private boolean _isOverThumb;

    public int trackColor;
    public int thumbColor;

    public float minValue;
    public float maxValue;
    public float value;
    public float step;

    public CancellableObjectBlock valueChanged;

    public CPSlider(boolean isVertical) {
        super();
        _isVertical = isVertical;
    }

    public void setup() {
        super.setup();
        this.trackColor = ColorUtility.createColor(255, 0, 0, 0);
        this.thumbColor = ColorUtility.createColor(255, 100, 100, 100);
        _isOverThumb = false;
    }

    public void tick(double percent) {
    }

    public void animationComplete() {
    }

    public double getDuration() {
        return 250;
    }

    protected boolean handlesUIInteraction() {
        return true;
    }

    protected boolean handleMouseDown(int x, int y) {
        updateThumbCenter(x, y);

        // Any press, not only one on the thumb, jumps the thumb to the touch point and enables
        // dragging; the flag is not cleared on release, so drags rely on isMouseDown.
        _isOverThumb = true;
        return true;
    }

    protected boolean handleMouseUp(int x, int y) {
        return true;
    }

    protected boolean handleMouseMove(int x, int y) {
        if (this.isMouseDown() && _isOverThumb) {
            updateThumbCenter(x, y);
        }

        return true;
    }

    public void sizeChanged(int w, int h) {
        int baseSize = _isVertical ? w : h;

        // Sizes come from the cross-axis dimension, with density-scaled minimums: for a horizontal
        // slider 400 by 100 the radius is at least 15 and the thickness at least 5, and the track
        // is 400 - 3 * 15 = 355 long.
        _thumbRadius = (float) Math.max(baseSize * 0.15, NativeUIUtility.utility().densify(5));
        _trackThickness = (float) Math.max(baseSize * 0.05, NativeUIUtility.utility().densify(2));

        if (_isVertical) {
            _thumbCenterX = baseSize / 2;
            _trackStart = _thumbCenterX - _trackThickness / 2;
            _trackSize = h - _thumbRadius * 3;
        }
        else {
            _thumbCenterY = baseSize / 2;
            _trackStart = _thumbCenterY - _trackThickness / 2;
            _trackSize = w - _thumbRadius * 3;

        }

        calculateThumbPosition();

        super.sizeChanged(w, h);
    }

    private void updateThumbCenter(int x, int y) {
        if (_isVertical) {
            // The touch is clamped to between the radius and radius plus track length before
            // it becomes a value.
            _thumbCenterY = Math.min(Math.max(y, _thumbRadius), _thumbRadius + _trackSize);

        }

        else {
            _thumbCenterX = Math.min(Math.max(x, _thumbRadius), _thumbRadius + _trackSize);

        }

        calculateThumbValue();

        render(false);
    }

    private void calculateThumbPosition() {
        if (_isVertical) {
            // Inverted so that the maximum value puts the thumb at the top; with range 0 to 10 and
            // value 2.5, position is 0.75 and the thumb sits at radius + 0.75 * track length.
            float position = 1 - (this.value - this.minValue)/(this.maxValue - this.minValue);
            _thumbCenterY = _thumbRadius + _trackSize * position;
        }
        else {
            float position = (this.value - this.minValue)/(this.maxValue - this.minValue);
            _thumbCenterX = _thumbRadius + _trackSize * position;
        }
    }

    private void calculateThumbValue() {
        float position;
        if (_isVertical) {
            // The inverse of calculateThumbPosition: a vertical thumb at radius + track length
            // gives position 0 and so minValue, and a horizontal thumb at the track midpoint gives
            // the middle of the range.
            position = 1 - (_thumbCenterY - _thumbRadius) / _trackSize;
        }
        else {
            position = (_thumbCenterX - _thumbRadius) / _trackSize;
        }
        this.value = position * (this.maxValue - this.minValue) + this.minValue;

        if (this.valueChanged != null) {
            this.valueChanged.invoke(this.value);
        }
    }

    public void draw(Canvas canvas, int w, int h, Object info)
    {
        int trackNonFillColor = ColorUtility.lightenOrDarkenColor(this.trackColor, 0.7);

        if (_isVertical) {
            float offset = (float)(_thumbRadius * 1.5);

            drawRoundedRect(canvas, _trackStart, offset, _trackThickness, _trackSize,
                    _trackThickness, trackNonFillColor, 0, 0);

            // The filled part runs from the thumb center down to the bottom end of the track, at
            // offset + track length.
            drawRoundedRect(canvas, _trackStart, _thumbCenterY, _trackThickness, _trackSize - _thumbCenterY + offset,
                    _trackThickness, this.trackColor, 0, 0);

            drawCircle(canvas, _thumbCenterX, _thumbCenterY, _thumbRadius, this.thumbColor, 0, 0);

        }

        else {
            drawRoundedRect(canvas, (float)(_thumbRadius * 1.5), _trackStart, _trackSize, _trackThickness,
                    _trackThickness, trackNonFillColor, 0, 0);

            // The filled part starts at 1.5 radius and is thumbCenterX - radius wide, so it ends
            // half a radius past the thumb center.
            drawRoundedRect(canvas, (float)(_thumbRadius * 1.5), _trackStart, _thumbCenterX - _thumbRadius, _trackThickness,
                    _trackThickness, this.trackColor, 0, 0);

            drawCircle(canvas, _thumbCenterX, _thumbCenterY, _thumbRadius, this.thumbColor, 0, 0);


        }
    }
}
