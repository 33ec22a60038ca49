/*
 * Keeps a fill string and a Color as two views of one value and converts between them lazily.
 * Setting one marks the other dirty, and the matching getter rebuilds it from the current value on
 * the next read, using Color's color-string conversion.
 */
package com.lorvotor.controls;

class Brush {
    private Color _color;
    private boolean _isColorDirty;
    private boolean _isFillDirty;

    public boolean isGradient;
    public boolean isImageFill;
    public boolean isRadialGradient;

    private String _fill;

    public Brush() {
        _fill = null;
    }

    /**
     Sets a value indicating the fill.
     */
    public String setFill(String value) {
        _fill = value;
        _isColorDirty = true;
        _isFillDirty = false;
        return value;
    }

    /**
     Gets a value indicating the fill.
     */
    public String getFill() {
        // After setColor the fill is regenerated from the color; a null color is first replaced by
        // a new transparent Color, which is also stored.
        if (_isFillDirty) {
            if (_color == null) {
                _color = new Color();
                _color.setColorString("transparent");
            }
            _fill = _color.getColorString();
            _isFillDirty = false;
        }
        return _fill;
    }

    /**
     Sets a value indicating the color.
     */
    public Color setColor(Color value) {
        _color = value;
        _isFillDirty = true;
        return value;
    }

    private Color _cachedColor;

    /**
     Gets a value indicating the color.
     */
    public Color getColor() {
        // setColor does not clear this flag, so setFill, then setColor, then getColor replaces the
        // given Color with a new one parsed from that color's own string through getFill.
        if (_isColorDirty) {
            _color = new Color();
            _color.setColorString(this.getFill());
            _isColorDirty = false;
        }
        return _color;
    }
}
