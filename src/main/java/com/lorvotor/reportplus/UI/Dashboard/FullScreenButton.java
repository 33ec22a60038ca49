/*
 * Draws a full-screen glyph: a small filled triangle in each corner of a square whose side is the
 * view width, each joined by a one-pixel diagonal line running toward a point 5 px from the
 * centre. draw() computes the size once and passes it to the four corner helpers. Each helper
 * builds a three-point list for drawPath and then calls drawLine. Every fill and stroke uses the
 * public color field.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.lorvotor.controls.CGPoint;

import java.util.ArrayList;
import java.util.List;

/**
 *         Fullscreen button icon.
 * 
 */
public class FullScreenButton extends View
{

	//color this icon
	public int color;

	public FullScreenButton(Context context)
	{
		super(context);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		//layout the icon
		int size = getWidth();
		// Arrow legs are 10 raw pixels, not scaled by screen density.
		int arrowSize = 10;
		drawTopLeftCorner(canvas, arrowSize, size);
		drawBottomLeftCorner(canvas, arrowSize, size);
		drawTopRightCorner(canvas, arrowSize, size);
		drawBottomRightCorner(canvas, arrowSize, size);
	}

	private void drawLine(Canvas canvas, CGPoint start, CGPoint end, int color)
	{
		// A new Paint is made on each call, with a stroke width of 1 raw pixel.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		canvas.drawLine(start.x, start.y, end.x, end.y, paint);
	}

	private void drawTopLeftCorner(Canvas canvas, int arrowSize, int size)
	{
		ArrayList<CGPoint> pts = new ArrayList<CGPoint>();
		pts.add(new CGPoint(0, 0));
		pts.add(new CGPoint(arrowSize, 0));
		pts.add(new CGPoint(0, arrowSize));
		drawPath(canvas, pts);
		// The diagonal stops 5 px short of the centre on each axis, leaving a small gap in the
		// middle; with size 100 it runs from (0, 0) to (45, 45).
		drawLine(canvas, new CGPoint(0, 0), new CGPoint(size / 2 - 5, size / 2 - 5), color);
	}

	private void drawBottomLeftCorner(Canvas canvas, int arrowSize, int size)
	{
		ArrayList<CGPoint> pts = new ArrayList<CGPoint>();
		pts.add(new CGPoint(0, size));
		pts.add(new CGPoint(0, size - arrowSize));
		pts.add(new CGPoint(arrowSize, size));
		drawPath(canvas, pts);
		drawLine(canvas, new CGPoint(0, size), new CGPoint(size / 2 - 5, size / 2 + 5), color);
	}

	private void drawTopRightCorner(Canvas canvas, int arrowSize, int size)
	{
		ArrayList<CGPoint> pts = new ArrayList<CGPoint>();
		pts.add(new CGPoint(size, 0));
		pts.add(new CGPoint(size - arrowSize, 0));
		pts.add(new CGPoint(size, arrowSize));
		drawPath(canvas, pts);
		drawLine(canvas, new CGPoint(size, 0), new CGPoint(size / 2 + 5, size / 2 - 5), color);
	}

	private void drawBottomRightCorner(Canvas canvas, int arrowSize, int size)
	{
		ArrayList<CGPoint> pts = new ArrayList<CGPoint>();
		pts.add(new CGPoint(size, size));
		pts.add(new CGPoint(size, size - arrowSize));
		pts.add(new CGPoint(size - arrowSize, size));
		drawPath(canvas, pts);
		drawLine(canvas, new CGPoint(size, size), new CGPoint(size / 2 + 5, size / 2 + 5), color);
	}

	private void drawPath(Canvas canvas, List<CGPoint> points)
	{
		// An empty list draws nothing.
		if (points.size() > 0)
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color);
			Path path = new Path();
			CGPoint originPoint = points.get(0);
			path.moveTo(originPoint.x, originPoint.y);
			float lastX = originPoint.x;
			for (int i = 1; i < points.size(); i++)
			{
				CGPoint pt = points.get(i);
				path.lineTo(pt.x, pt.y);
				lastX = pt.x;
			}
			// Before closing, the path goes to the last point's x at the first point's y. For each
			// corner list this lands on a point already in the path. For bottom-left with
			// arrowSize 10 and size 100, the points are (0,100), (0,90) and (10,100) and lastX is
			// 10, so the extra segment ends at (10,100) and the fill stays a triangle.
			path.lineTo(lastX, originPoint.y);
			path.lineTo(originPoint.x, originPoint.y);
			canvas.drawPath(path, paint);
		}
	}
}
