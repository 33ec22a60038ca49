/*
 * A plain view that draws a rectangle outline around its bounds in borderColor and borderWidth,
 * and exposes its frame to the flow layout through getFrame.
 */
package com.lorvotor.reportplus.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.FlowLayout.IFramedView;

public class ViewWithBorders extends View implements IFramedView
{
	public CGRect frame;
	
	@Override
	public CGRect getFrame()
	{
		return frame;
	}
	
	public int borderColor;
	public float borderWidth;
	
	public ViewWithBorders(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		Paint p = new Paint();
		
		p.setColor(borderColor);
		p.setStrokeWidth(borderWidth);
		
		int w = this.getWidth();
		int h = this.getHeight();
		
		// The four strokes trace the edges clockwise from the top-left corner. Strokes are
		// centered on the edge lines, so part of each falls outside the view bounds.
		canvas.drawLine(0f, 0f, w, 0f, p);
		canvas.drawLine(w, 0f, w, h, p);
		canvas.drawLine(w, h, 0f, h, p);
		canvas.drawLine(0f, h, 0f, 0f, p);
	}
}
