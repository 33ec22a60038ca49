/*
 * View that paints a small marker shape in one fill colour chosen by type: a circle, a filled
 * triangle arrow in one of four directions, or a horizontal dash. draw works out a reference size
 * of 2.5% of the display's smaller dimension and stores it in _size, which the circle and the dash
 * use. Arrows instead fit the view's own bounds. When type matches none of the cases, only the
 * transparent background is drawn.
 */
package com.lorvotor.reportplus.UI.Visualizations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.CGSize;
import com.lorvotor.reportplus.DashboardModel.DashboardShapeType;

public class CFIcon extends View
{
    public int color;
    public DashboardShapeType type;

    /**
     * Set on every draw, before the shape helpers read it.
     */
    CGSize _size;

    public CFIcon(Context ctx)
    {
        super(ctx);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public int getIconSize()
    {
        // For example, on a 1080x1920 display this gives (int)(1080*0.025)=27 pixels.
        return (int)(Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)*0.025f);
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        int iconSize = getIconSize();
        _size = new CGSize(iconSize, iconSize);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if(type == DashboardShapeType.CIRCLE)
        {
            drawCircle(canvas, paint);
        }
        else if(type == DashboardShapeType.ARROW_LEFT)
        {
            // Direction codes passed to drawArrow are 0 left, 1 up, 2 right and 3 down.
            drawArrow(canvas, paint, 0);
        }
        else if(type == DashboardShapeType.ARROW_UP)
        {
            drawArrow(canvas, paint, 1);
        }
        else if(type == DashboardShapeType.ARROW_RIGHT)
        {
            drawArrow(canvas, paint, 2);
        }
        else if(type == DashboardShapeType.ARROW_DOWN)
        {
            drawArrow(canvas, paint, 3);
        }
        else if(type == DashboardShapeType.DASH)
        {
            drawDash(canvas, paint);
        }
    }

    /**
     * Builds a triangle inside a size-by-size square anchored at the top-left, where size is the
     * view's smaller side. The tip is set in from its edge and the base lies along a line set in
     * from the opposite edge. The tip's cross-axis coordinate uses the view's true centre, so in a
     * non-square view the tip is centred while the base stays within the square.
     */
    private void drawArrow(Canvas canvas, Paint paint, int dir)
    {
        CGPoint p1 = null;

        CGPoint p2 = null;

        CGPoint p3 = null;

        float width = getWidth();
        float height = getHeight();

        float size = Math.min(width, height);

        float leftBounds = 0.0f;
        float topBounds = 0.0f;

        float rightBounds = size;
        float bottomBounds = size;

        float vCenter = height/2.0f;
        float hCenter = width/2.0f;

        // One sixth of the smaller side. For a 60-pixel square this is 10, so a left arrow runs
        // from x 10 to x 50.
        float adjustedPos = size/3.0f/2.0f;

        if(dir == 0)
        {
            p1 = new CGPoint(adjustedPos, vCenter);
            p2 = new CGPoint(rightBounds - adjustedPos, topBounds);
            p3 = new CGPoint(rightBounds - adjustedPos, bottomBounds);
        }
        else if(dir == 1)
        {
            p1 = new CGPoint(hCenter, adjustedPos);
            p2 = new CGPoint(rightBounds, bottomBounds - adjustedPos);
            p3 = new CGPoint(leftBounds, bottomBounds - adjustedPos);
        }
        else if(dir == 2)
        {
            p1 = new CGPoint(rightBounds - adjustedPos, vCenter);
            p2 = new CGPoint(adjustedPos, bottomBounds);
            p3 = new CGPoint(adjustedPos, topBounds);
        }
        else if(dir == 3)
        {
            p1 = new CGPoint(hCenter, bottomBounds - adjustedPos);
            p2 = new CGPoint(leftBounds, adjustedPos);
            p3 = new CGPoint(rightBounds, adjustedPos);
        }

        Path path = new Path();

        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        // Ending at p1 closes the outline explicitly before the fill.
        path.lineTo(p1.x, p1.y);

        canvas.drawPath(path, paint);
    }

    private void drawCircle(Canvas canvas, Paint paint)
    {
        // With the 27-pixel reference size the radius is 12, which leaves a small margin inside
        // that square.
        float radius = Math.min(_size.width, _size.height)/2.25f;

        CGPoint center = new CGPoint(getWidth()/2, getHeight()/2);

        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    private void drawDash(Canvas canvas, Paint paint)
    {
        float dashWidth = _size.width;
        // A dash 27 pixels wide is 8.1 pixels tall, centred in the view.
        float dashHeight = dashWidth*0.3f;

        CGRect rect = new CGRect(getWidth()/2 - dashWidth/2, getHeight()/2 - dashHeight/2, dashWidth, dashHeight);

        float left = rect.x;
        float top = rect.y;
        // Converts the rectangle's origin and size into the edge coordinates that drawRect
        // expects.
        float right = rect.width + left;
        float bottom = rect.height + top;

        canvas.drawRect(left, top, right, bottom, paint);
    }
}
