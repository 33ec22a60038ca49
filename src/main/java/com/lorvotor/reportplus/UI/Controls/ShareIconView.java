package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The share icon drawn in color: an open box with an arrow rising out of it, centred in the
 * view.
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
        float left = (getWidth() - size) / 2.0f;
        float top = (getHeight() - size) / 2.0f;
        float centerX = left + size / 2.0f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, size / 16));
        paint.setColor(color);

        // The box: the lower 60% of the icon, open in the middle of its top edge.
        Path box = new Path();
        box.moveTo(centerX - size * 0.1f, top + size * 0.4f);
        box.lineTo(left + size * 0.2f, top + size * 0.4f);
        box.lineTo(left + size * 0.2f, top + size * 0.95f);
        box.lineTo(left + size * 0.8f, top + size * 0.95f);
        box.lineTo(left + size * 0.8f, top + size * 0.4f);
        box.lineTo(centerX + size * 0.1f, top + size * 0.4f);
        canvas.drawPath(box, paint);

        // The arrow: a shaft from the middle of the box up to the top, with its head.
        Path arrow = new Path();
        arrow.moveTo(centerX, top + size * 0.65f);
        arrow.lineTo(centerX, top + size * 0.05f);
        arrow.moveTo(centerX - size * 0.15f, top + size * 0.2f);
        arrow.lineTo(centerX, top + size * 0.05f);
        arrow.lineTo(centerX + size * 0.15f, top + size * 0.2f);
        canvas.drawPath(arrow, paint);
    }
}
