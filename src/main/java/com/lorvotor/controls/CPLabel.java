/*
 * Wraps TextView with a stored font size and typeface, and computes a fit size read through
 * getCalculatedWidth and getCalculatedHeight. calculateSizeToFit() measures unconstrained text on
 * one shared off-screen TextView and caches the result by typeface, text and size.
 * calculateSizeToFit(int) measures this label against a width limit.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CPLabel extends TextView {
    float _fontSize;
    Typeface _font;
    boolean _isHidden = false;
    boolean _isInit;
    int _ch;
    int _cw;

    Typeface _prevMeasuredTypeface;
    String _prevMeasuredText;
    float _prevMeasuredFontSize;

     /**
      * Shared by every CPLabel and created on first measurement; each measurement overwrites its
      * size, text and typeface.
      */
     static TextView _measureLabel;

    public CPLabel()
    {
        super(UIApplication.getAppContext());
        setup();
    }

    public CPLabel(Context context) {
        super(context);
        setup();
    }

    protected void setup()
    {
        // _isInit makes repeated calls do nothing, so the default size of 12 is applied only once.
        if (!_isInit) {
            _isInit = true;
            _fontSize = 12;
            setTextSize(_fontSize);
        }
    }

    public void calculateSizeToFit()
    {
        String text = this.getText().toString();
        // Remeasures only when the typeface, text or font size differs from the last measured
        // values; otherwise the cached sizes stay.
        if (_prevMeasuredTypeface != _font || _prevMeasuredText != text || _prevMeasuredFontSize != _fontSize) {
            if (_measureLabel == null) {
                _measureLabel = new TextView(UIApplication.getAppContext());
                _measureLabel.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            }

            _measureLabel.setTextSize(_fontSize);
            _measureLabel.setText(text);
            _measureLabel.setTypeface(_font);
            _measureLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            _ch = (int) (_measureLabel.getMeasuredHeight() * 0.975); // slightly reduce the measured height
            _cw = _measureLabel.getMeasuredWidth();
            _prevMeasuredFontSize = _fontSize;
            _prevMeasuredText = text;
            _prevMeasuredTypeface = _font;
        }
    }

    public String getTextValue()
    {
        CharSequence val = getText();
        return val != null ? val.toString() : null;
    }
    public int getCalculatedHeight()
    {
        return _ch;
    }

    public int getCalculatedWidth()
    {
        return _cw;
    }

    public void setFont(float fontSize, Typeface font)
    {
        if (_font != font) {
            _font = font;
            setTypeface(font);
        }

        if (_fontSize != fontSize) {
            _fontSize = fontSize;
            setTextSize(fontSize);
        }
    }

    // dummy in a sense, android textviews naturally wrap
    public void setTextWrapping(boolean wrap)
    {
    }

    /**
     * Unlike the overload above, this measures the label itself with AT_MOST the given width, so
     * long text wraps and grows in height. It always remeasures. As above, a measured height of 40
     * gives 39.
     */
    public void calculateSizeToFit(int limitingWidth)
    {
        forceLayout();
        measure(View.MeasureSpec.makeMeasureSpec(limitingWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        _ch = (int)(getMeasuredHeight() * 0.975); // slightly reduce the measured height
        _cw = getMeasuredWidth();
    }


    public void setIsHidden(boolean hidden)
    {
        _isHidden = hidden;
        // INVISIBLE hides the label but keeps its layout space.
        setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean getIsHidden()
    {
        return _isHidden;
    }

    public void setClipToBounds(boolean clip)
    {
        // Outline clipping exists only from API 21, so older devices ignore the setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        setClipToOutline(clip);
    }
}
