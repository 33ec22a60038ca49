// Stand-in for android-maps-utils' IconGenerator: draws a text view over a background into a
// bitmap, for use as a marker icon.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class IconGenerator {
    final Context _context;
    TextView _textView;
    /**
     * Null until set, unlike the library's default bubble background.
     */
    Drawable _background;

    public IconGenerator(Context context) {
        _context = context;
        _textView = new TextView(context);
    }

    public void setContentView(View contentView) {
        // Casts, so a view that is not a TextView throws; the library accepts any view.
        _textView = (TextView) contentView;
    }

    public void setTextAppearance(int resId) {
        _textView.setTextAppearance(_context, resId);
    }

    public void setBackground(Drawable background) {
        _background = background;
    }

    public Bitmap makeIcon(CharSequence text) {
        _textView.setText(text);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        _textView.measure(unspecified, unspecified);
        int width = Math.max(1, _textView.getMeasuredWidth());
        int height = Math.max(1, _textView.getMeasuredHeight());
        _textView.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (_background != null) {
            _background.setBounds(0, 0, width, height);
            _background.draw(canvas);
        }
        _textView.draw(canvas);
        return bitmap;
    }
}
