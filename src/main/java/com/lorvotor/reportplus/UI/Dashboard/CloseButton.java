package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Close icon of the full screen title bar: a filled circle with an X across it.
 */
public class CloseButton extends View
{
	//color of the X
	public int xColor;
	//color of the circle
	public int closeColor;

	public CloseButton(Context context)
	{
		super(context);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float radius = size / 2;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(closeColor);
		canvas.drawCircle(radius, radius, radius, paint);

		// The X fills the middle third of the button.
		float inset = size / 3;
		paint.setColor(xColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Math.max(1, size / 12));
		canvas.drawLine(inset, inset, size - inset, size - inset, paint);
		canvas.drawLine(size - inset, inset, inset, size - inset, paint);
	}
}
