package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The badge's corner: the half of the view above the diagonal from the top-left to the
 * bottom-right corner, filled with color, so an icon in the top-right quarter sits on it.
 */
public class HalfView extends View {
    public int color;

    public HalfView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path half = new Path();
        half.moveTo(0, 0);
        half.lineTo(getWidth(), 0);
        half.lineTo(getWidth(), getHeight());
        half.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.drawPath(half, paint);
    }
}
