package com.lorvotor.controls;

import android.graphics.Canvas;

/**
 * Selection overlay around an annotation. It draws eight handles, or only left and right, and
 * turns drags into proposed frames for selectionDelegate. updateFrame relies on _frameX/Y/W/H and
 * _parentWidth/Height holding the current frame and container size.
 */
public class AnnotationSelectionView extends DrawingViewBase
{
	// region Props

	public int resizeHandlerHitTargetSizeOffset;
	public boolean horizontalSelectionOnly;
	/// <summary>
	/// When this view updates its frame, it will contact you
	/// </summary>
	public AnnotationSelectionViewDelegate selectionDelegate;
	private int _resizeHandleHitTargetSize;
	private int _resizeHandlerSize;

	// endregion

	// region Internal Props

	int _frameX;
	int _frameY;
	int _frameW;
	int _frameH;
	int _parentWidth;
	int _parentHeight;
	boolean _mouseDown;
	AnnotationResizeHandleLocation _currentLocation;
	int _startDragX;
	int _startDragY;
	int _startFrameX;
	int _startFrameY;
	int _startFrameW;
	int _startFrameH;

	// endregion

	// region Methods

	// region Overrides

	@Override
	public void setup()
	{
		// Call the base
		super.setup();

		// Setup the hit area
		this._resizeHandleHitTargetSize = NativeUIUtility.utility().densify(30);
		// Handles sit centred inside a hit area. With densify(30) = 30, the offset is 15.
		this.resizeHandlerHitTargetSizeOffset = (int)(this._resizeHandleHitTargetSize  / 2.0);

		// Setup size
		this._resizeHandlerSize = NativeUIUtility.utility().densify(8);

		// Make us clear
		this.setBackgroundColor(ColorUtility.convertToNative(0));

		// Setup default location
		this._currentLocation = AnnotationResizeHandleLocation.NONE;

		// Handle both
		this.horizontalSelectionOnly = false;
	}

	/**
	 * The frame line runs at offset = 15 - 8/2 = 11. The left handle spans 7..15 and, at width
	 * 100, the right spans 85..93, so the stroke passes through their centres.
	 */
	@Override
    public void draw(Canvas ctx, int bufferW, int bufferH, Object info)
	{
		// Start with our parent
		super.draw(ctx, bufferW, bufferH, info);

		// Resize handle size offset -- this is where the handle will be
		float offset = (float) (this.resizeHandlerHitTargetSizeOffset - this._resizeHandlerSize / 2.0);

		// Get the 6 coords
		float locationLeft = this.resizeHandlerHitTargetSizeOffset - this._resizeHandlerSize;
		float locationTop = this.resizeHandlerHitTargetSizeOffset - this._resizeHandlerSize;
		float locationRight = bufferW - this.resizeHandlerHitTargetSizeOffset;
		float locationBottom = bufferH - this.resizeHandlerHitTargetSizeOffset;
		// Subtracting the handle size before halving centres the side handles on the midlines.
		float locationCenterY = (bufferH - this._resizeHandlerSize) / 2.0f;
		float locationCenterX = (bufferW - this._resizeHandlerSize) / 2.0f;

		// Border Width
		float borderWidth = 0;

		// Handle fill and frame stroke color
		int bgColor = ColorUtility.createColor(255, 0, 0, 0);
		// The handle fill and the frame stroke share one color.
		int bdColor = bgColor;

		// The border width for the outer frame
		final int frameBorderWidth = 2;

		// Not horizontal only?
		if (!this.horizontalSelectionOnly)
		{
			// Top row
			drawRect(ctx, locationLeft, locationTop, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);
			drawRect(ctx, locationCenterX, locationTop, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);
			drawRect(ctx, locationRight, locationTop, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);

			// Bottom row
			drawRect(ctx, locationLeft, locationBottom, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);
			drawRect(ctx, locationCenterX, locationBottom, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);
			drawRect(ctx, locationRight, locationBottom, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);
		}

		// Left
		drawRect(ctx, locationLeft, locationCenterY, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);
		// Right
		drawRect(ctx, locationRight, locationCenterY, this._resizeHandlerSize, this._resizeHandlerSize, bgColor, 0, borderWidth);

		// Stroke the frame
		drawRect(ctx, offset, offset, bufferW - 2 * offset, bufferH - 2 * offset, 0, bdColor, frameBorderWidth);
	}

	/// <summary>
	/// Always return true
	/// </summary>
	@Override
    protected boolean handlesUIInteraction()
	{
		// The view claims every touch so drags on it never reach views beneath.
		return true;
	}

	/// <summary>
	/// Called when the mouse goes down on this view
	/// </summary>
	/// <param name="x">The x of the inbound event</param>
	/// <param name="y">The y of the inbound event</param>
	/// <returns>True if this event was handled</returns>
	@Override
    protected boolean handleMouseDown(int x, int y)
	{
		// Track
		this._mouseDown = true;

		// Find out which area they are in
		this._currentLocation = this.resolveLocation(x, y);

		// Save the drag points
		this._startDragX = x;
		this._startDragY = y;

		// Copy the frame
		this._startFrameX = this._frameX;
		// Snapshot of the frame at touch-down. updateFrame measures each move from the drag start.
		this._startFrameY = this._frameY;
		this._startFrameW = this._frameW;
		this._startFrameH = this._frameH;

		// We handled it
		return true;
	}

	/// <summary>
	/// Called when the mouse goes up on this view
	/// </summary>
	/// <param name="x">The x of the inbound event</param>
	/// <param name="y">The y of the inbound event</param>
	/// <returns>True if this event was handled</returns>
	@Override
    protected boolean handleMouseUp(int x, int y)
	{
		// Not down -- nothing to finish
		if (!this._mouseDown)
		{
			// A release with no matching press is consumed without notifying the delegate.
			return true;
		}

		// Track
		this._mouseDown = false;

		// Update the frame
		this.updateFrame(x, y);

		// If we have a delegate update it
		if (this.selectionDelegate != null)
		{
			// Move is over
			this.selectionDelegate.movingEnded();
		}

		// We handled it
		return true;
	}

	/// <summary>
	/// Called when the mouse is moved on this view
	/// </summary>
	/// <param name="x">The x of the inbound event</param>
	/// <param name="y">The y of the inbound event</param>
	/// <returns>True if this event was handled</returns>
	@Override
    protected boolean handleMouseMove(int x, int y)
	{
		// Were they down?
		if (this._mouseDown)
		{
			// The frame is updated on every move while pressed, and again with the final point on
			// release.
			this.updateFrame(x, y);
			return true;
		}
		else
		{
			// Nope, keep going
			return false;
		}
	}

	/// <summary>
	/// Stores the frame of the selected annotation and the size of its container, which the
	/// drag and resize code works from
	/// </summary>
	public void setActualBounds(int x, int y, int w, int h, int parentWidth, int parentHeight)
	{
		this._frameX = x;
		this._frameY = y;
		this._frameW = w;
		this._frameH = h;
		this._parentWidth = parentWidth;
		this._parentHeight = parentHeight;
	}

	// endregion

	// region Internal Utility

	/// <summary>
	/// Returns the location for the given touch point
	/// </summary>
	/// <param name="x">The x of the point we are checking</param>
	/// <param name="y">The y of the point we are checking</param>
	/// <returns>The location that point sits in</returns>
	private AnnotationResizeHandleLocation resolveLocation(int x, int y)
	{
		// Sizes
		int hitTargetSize = this._resizeHandleHitTargetSize;

		// Get the 6 coords
		int locationLeft = 0;
		int locationTop = 0;
		// Hit squares are flush with the view edges. At width 100 and size 30 the right column
		// spans 70..100, which covers the handle drawn at 85..93.
		int locationRight = this.getCurrentWidth() - hitTargetSize;
		int locationBottom = this.getCurrentHeight() - hitTargetSize;
		int locationCenterY = (int)(this.getCurrentHeight() / 2.0) - (int)(hitTargetSize / 2.0);
		int locationCenterX = (int)(this.getCurrentWidth() / 2.0) - (int)(hitTargetSize / 2.0);

		// None
		AnnotationResizeHandleLocation location = AnnotationResizeHandleLocation.NONE;

		// Left
		if (CPMathUtility.rectContainsPoint(locationLeft, locationCenterY, hitTargetSize, hitTargetSize, x, y))
		{
			// Side squares are tested first and the corner tests below overwrite them, so where
			// they overlap on a short view the corner wins.
			location = AnnotationResizeHandleLocation.LEFT;
		}
		// Right
		else if (CPMathUtility.rectContainsPoint(locationRight, locationCenterY, hitTargetSize, hitTargetSize, x, y))
		{
			location = AnnotationResizeHandleLocation.RIGHT;
		}
		// All 8
		if (!this.horizontalSelectionOnly)
		{
			// Top Left
			if (CPMathUtility.rectContainsPoint(locationLeft, locationTop, hitTargetSize, hitTargetSize, x, y))
			{
				location = AnnotationResizeHandleLocation.TOP_LEFT;
			}
			// Top
			else if (CPMathUtility.rectContainsPoint(locationCenterX, locationTop, hitTargetSize, hitTargetSize, x, y))
			{
				location = AnnotationResizeHandleLocation.TOP;
			}
			// Top Right
			else if (CPMathUtility.rectContainsPoint(locationRight, locationTop, hitTargetSize, hitTargetSize, x, y))
			{
				location = AnnotationResizeHandleLocation.TOP_RIGHT;
			}
			// Bottom Left
			else if (CPMathUtility.rectContainsPoint(locationLeft, locationBottom, hitTargetSize, hitTargetSize, x, y))
			{
				location = AnnotationResizeHandleLocation.BOTTOM_LEFT;
			}
			// Bottom
			else if (CPMathUtility.rectContainsPoint(locationCenterX, locationBottom, hitTargetSize, hitTargetSize, x, y))
			{
				location = AnnotationResizeHandleLocation.BOTTOM;
			}
			// Bottom Right
			else if (CPMathUtility.rectContainsPoint(locationRight, locationBottom, hitTargetSize, hitTargetSize, x, y))
			{
				location = AnnotationResizeHandleLocation.BOTTOM_RIGHT;
			}
		}

		// Horizontal only override
		if (this.horizontalSelectionOnly)
		{
			// In horizontal-only mode a touch outside the side squares becomes NONE and drags the
			// whole frame.
			if (location != AnnotationResizeHandleLocation.LEFT && location != AnnotationResizeHandleLocation.RIGHT)
			{
				location = AnnotationResizeHandleLocation.NONE;
			}
		}

		// Done - the location
		return location;
	}

	/// <summary>
	/// Makes adjustments to the frame based on the given touch point
	/// </summary>
	/// <param name="x">The x of the point we are checking</param>
	/// <param name="y">The y of the point we are checking</param>
	private void updateFrame(int x, int y)
	{
		// Get the deltas
		final int dX = (x - this._startDragX);
		// Deltas are taken from the touch-down point, not from the previous move.
		final int dY = (y - this._startDragY);

		// Start with current width and x and our adjustments
		int maxX = this._parentWidth - this._frameW;
		int minX = 0;
		int currentX = this._frameX;
		// Right-side handles grow the width by dX.
		int newWidth = this._startFrameW + dX;

		// This will handle LEFT, TOP_LEFT, BOTTOM_LEFT and NONE -- the latter is a move
		if (this._currentLocation == AnnotationResizeHandleLocation.TOP_LEFT || this._currentLocation == AnnotationResizeHandleLocation.LEFT || this._currentLocation == AnnotationResizeHandleLocation.BOTTOM_LEFT || this._currentLocation == AnnotationResizeHandleLocation.NONE)
		{
			// Adjust the x and the width -- inside bounds
			currentX = currentX + dX;
			// Left-side handles and NONE shift x by dX. The width shrinks by dX so the right edge
			// stays put.
			newWidth = this._frameW - dX;
			// Don't resize if this is just a NONE move
			if (this._currentLocation != AnnotationResizeHandleLocation.NONE)
			{
				// In a left resize the right edge does not move, so the cap on x rises by dX. A
				// NONE move keeps parentWidth - frameW so the frame stays inside on the right.
				maxX = maxX + dX;
			}
		}

		// Keep in bounds
		currentX = Math.min(currentX, maxX);
		// Do we need to push the width? -- Make sure the x is not too small (0 min)
		if (currentX < minX)
		{
			currentX = minX;
			// When x is clamped at 0, the width spans to the original right edge. Start x 20 and
			// width 50 give width 70.
			newWidth = this._startFrameW + this._startFrameX;
		}
		else
		{
			// The width is clipped so the right edge stays within the parent. Parent 300 and x 250
			// allow at most 50.
			newWidth = Math.min(this._parentWidth - currentX, newWidth);
		}

		// Start with current height
		maxX = this._parentHeight - this._frameH;
		// The vertical pass reuses maxX and minX as its y bounds, using the same rules as the
		// horizontal pass.
		minX = 0;
		int currentY = this._frameY;
		int newHeight = this._startFrameH + dY;

		// This will handle TOP_LEFT, TOP, TOP_RIGHT, and NONE -- the latter is a move
		if (this._currentLocation == AnnotationResizeHandleLocation.TOP_LEFT || this._currentLocation == AnnotationResizeHandleLocation.TOP || this._currentLocation == AnnotationResizeHandleLocation.TOP_RIGHT || this._currentLocation == AnnotationResizeHandleLocation.NONE)
		{
			// Adjust the y and the height -- inside bounds
			currentY = currentY + dY;
			newHeight = this._frameH - dY;
			// Don't resize if this is just a NONE move
			if (this._currentLocation != AnnotationResizeHandleLocation.NONE)
			{
				maxX = maxX + dY;
			}
		}

		// Keep in bounds
		currentY = Math.min(currentY, maxX);
		// Do we need to push the Y? -- Make sure the y is not too small (0 min)
		if (currentY < minX)
		{
			currentY = minX;
			// When y is clamped at 0, the height spans to the original bottom edge.
			newHeight = this._startFrameH + this._startFrameY;
		}
		else
		{
			newHeight = Math.min(this._parentHeight - currentY, newHeight);
		}

		// Do the switch for the current location
		switch (this._currentLocation)
		{
			// Corners change both size and position.
			case TOP_LEFT:
			case TOP_RIGHT:
			case BOTTOM_LEFT:
			case BOTTOM_RIGHT:
				this.notifyOfNewFrame(currentX, currentY, newWidth, newHeight);
				break;
			// TOP falls through to BOTTOM. Only the height changes, and currentY already holds
			// TOP's shift.
			case TOP:
				// Just do Y
			case BOTTOM:
				this.notifyOfNewFrame(currentX, currentY, this._frameW, newHeight);
				break;
			// LEFT falls through to RIGHT. Only the width changes.
			case LEFT:
				// Just do X
			case RIGHT:
				this.notifyOfNewFrame(currentX, currentY, newWidth, this._frameH);
				break;
			// A press and release without movement leaves x and y at their start values and sends
			// nothing.
			case NONE:
				// Only notify if there is a change
				if (this._startFrameX != currentX || this._startFrameY != currentY || this._startFrameW != this._frameW || this._startFrameH != this._frameH)
				{
					this.notifyOfNewFrame(currentX, currentY, this._frameW, this._frameH);
				}
				break;
		}
	}

	/// <summary>
	/// Updates the delegate
	/// </summary>
	/// <param name="x">The new x (top left in parent frame) value</param>
	/// <param name="y">The new y (top left in parent frame) value</param>
	/// <param name="w">The new width of the selection view</param>
	/// <param name="h">The new height of the selection view</param>
	private void notifyOfNewFrame(int x, int y, int w, int h)
	{
		// Update the delegate if we have one
		if (this.selectionDelegate != null)
		{
			// Tell them about the new frame
			this.selectionDelegate.selectionViewFrameChanged(x, y, w, h);
		}
	}

	// endregion

	// endregion
}
