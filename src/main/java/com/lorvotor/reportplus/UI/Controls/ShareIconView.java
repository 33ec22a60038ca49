/*
 * Draws an export icon inside a square whose side is the view's shorter dimension, centred in the
 * view. The triangle and the label are placed as fractions of that square and painted in the color
 * field. If color is left at 0, the icon is fully transparent.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.lorvotor.reportplus.R;

/**
 * The export button's placeholder icon in color: one solid upward triangle with the word "Export"
 * under it, centred in the view.
 */
public class ShareIconView extends View {
    public int color;

    public ShareIconView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float size = Math.min(getWidth(), getHeight());
        // Take a 100×200 view: size is 100 and top is 50, so the triangle spans y 60 to 110 and
        // the text baseline sits at 140.
        float top = (getHeight() - size) / 2.0f;
        float centerX = getWidth() / 2.0f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        Path triangle = new Path();
        triangle.moveTo(centerX, top + size * 0.1f);
        triangle.lineTo(centerX + size * 0.3f, top + size * 0.6f);
        triangle.lineTo(centerX - size * 0.3f, top + size * 0.6f);
        triangle.close();
        canvas.drawPath(triangle, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        // The text size follows the square, so a side of 90 gives 20-pixel text.
        paint.setTextSize(size / 4.5f);
        canvas.drawText(getContext().getString(R.string.exportImgLabel), centerX, top + size * 0.9f, paint);
    }
}
