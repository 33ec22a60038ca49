/*
 * Draws one stroked chevron, centred vertically, over the theme's primary background. Front points
 * right at the right edge and Back points left at the left edge. Direction and stroke width come
 * from the constructor, and the colour is the theme's primary text colour unless color is set.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class ArrowView extends ImprovedViewGroup {

    public enum ArrowDirection {
        Front,
        Back
    }

    ArrowDirection _direction = ArrowDirection.Front;
    int _strokeWidth = 2;
    /**
     * -1 means use the theme text colour. Since -1 is also opaque white as an ARGB int, white set
     * here also gets the theme colour.
     */
    public int color =  -1;

    /**
     * Example at density 2: the arms reach 18 px sideways and 19 px up and down from the tip.
     */
    int _arrowWidth = (int) (9 * StyleSettingsHelper.helper.density);
    int _arrowLength = (int) (9.5 * StyleSettingsHelper.helper.density);

    public ArrowView(Context context){
        super(context);

        setBackgroundColor(AppTheme.primaryBackgroundColor());
    }

    public ArrowView(Context context, ArrowDirection direction, int strokeWidth){
        this(context);

        _direction = direction;
        _strokeWidth  = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Skips drawing until the view has been laid out with a real size.
        if (width < 1 || height < 1) {
            return;
        }

        Path arrowMark = new Path();
        if (_direction == ArrowDirection.Back) {
            arrowMark.moveTo(_strokeWidth + _arrowWidth, height/2 - _arrowLength);
            arrowMark.lineTo(_strokeWidth, height/2);
            arrowMark.lineTo(_strokeWidth + _arrowWidth, height/2 + _arrowLength);
        } else {
            // The tip sits one stroke width in from the right edge, as the Back tip does from the
            // left edge, so the stroke around it stays inside the view.
            int usableWidth = width - _strokeWidth;
            arrowMark.moveTo(usableWidth - _arrowWidth, height/2 - _arrowLength);
            arrowMark.lineTo(usableWidth, height/2);
            arrowMark.lineTo(usableWidth - _arrowWidth, height/2 + _arrowLength);
        }

        Paint arrowMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        arrowMarkPaint.setStyle(Paint.Style.STROKE);
        arrowMarkPaint.setStrokeWidth(_strokeWidth);
        arrowMarkPaint.setColor(color == -1 ? AppTheme.primaryTextColor() : color);

        canvas.drawPath(arrowMark, arrowMarkPaint);
    }

}
