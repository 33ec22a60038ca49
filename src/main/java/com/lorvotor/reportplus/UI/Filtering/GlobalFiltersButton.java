/*
 * Draws a toggle icon: an outlined box in color, plus a filled bar a third as wide that sits on
 * the left when open and on the right when closed. setMode switches the side and redraws.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lorvotor.controls.CGRect;

public class GlobalFiltersButton extends View {
    boolean _isOpen;
    public int color;

    public GlobalFiltersButton(Context context) {
        super(context);
    }

    public void setMode(boolean open) {
        _isOpen = open;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        this.drawRect(canvas, new CGRect(0, 0, width, height), color, false);
        // With a width of 90, the bar is 30 pixels wide and starts at x 0 when open or at x 60
        // when closed.
        int barSize = width / 3;
        if (_isOpen) {
            this.drawRect(canvas, new CGRect(0, 0, barSize, height), color, true);
        } else {
            this.drawRect(canvas, new CGRect(width - barSize, 0, barSize, height), color, true);
        }
    }

    private void drawRect(Canvas canvas, CGRect rect, int color, boolean fill) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);

        paint.setColor(color);

        canvas.drawRect(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, paint);

    }

}
