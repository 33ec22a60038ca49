/*
 * Draws the edit adornment over a flow layout item. Dragging shows a stroked frame plus three grab
 * circles on the right, bottom and bottom-right edges, while resizing alone shows only the frame.
 * The owner sets the public flags and index, and nothing is drawn until isHandleVisible is true.
 */
package com.lorvotor.controls;

public class FlowLayoutResizeHandleView extends DrawingViewBase
{

//#region Constructor
	
	public void setup()
	{
		super.setup();
		
		this.resizeHandleHitTargetSize = NativeUIUtility.utility().densify(30);
		// The second value is the circle diameter used by draw.
		this._resizeHandlerSize = NativeUIUtility.utility().densify(8);
	}
	
	private int _resizeHandlerSize;
	
//#endregion
	
//#region Drawing
	
		@Override
	protected boolean handlesUIInteraction()
	{
		return false;
	}
	
	@Override
	public void draw( android.graphics.Canvas canvas, int w, int h, Object info )
	{
		if ( this.isHandleVisible )
		{
			float d = this._resizeHandlerSize;
			float r = (float)(d / 2.0);
			float x = w - d;
			float y = h - d;
			// These are the top-left corners that centre a circle on the middle of an edge; with h
			// 100 and d 8, centerY is 50 - 4 = 46, so the circle centre lands at 50.
			float centerY = (h / 2) - (d / 2.0f);
			float centerX = (w / 2) - (d / 2.0f);
			
			int fillColor = ThemeManager.currentTheme().getActionColor();
			int strokeColor = 0;
			int strokeSize = 0;
		
			if ( this.canDrag )
			{
				this.drawCircle(canvas, x + r, centerY + r, r, fillColor, strokeColor, strokeSize);
				this.drawCircle(canvas, centerX + r, y + r, r, fillColor, strokeColor, strokeSize);
				this.drawCircle(canvas, x + r, y + r, r, fillColor, strokeColor, strokeSize);
			}
			if ( this.canDrag || this.canResize )
			{
				float lw = 2;
				// The frame is inset by the radius on every side so its edges run through the
				// circle centres.
				this.drawRect(canvas, r, r, w - (2 * r), h - (2 * r), strokeColor, fillColor, lw);
			}
		}
	}
	
	public int resizeHandleHitTargetSize;
	public boolean isHandleVisible;
	public boolean canDrag;
	public boolean canResize;
	public int resizeHandlerHitTargetSizeOffset;
	public int currentIndex;

//#endregion
}
