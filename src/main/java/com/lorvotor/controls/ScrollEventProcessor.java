/*
 * Turns pointer, touch and wheel input into content offsets for a viewport whose size comes from
 * scrollHelperDelegate, and reports offset changes through its scrollPositionUpdated callback. A
 * press resets velocity and anchors. Moves past the touch slop drag the offset, moving a third as
 * far beyond the edges, and record a clamped velocity. A release either eases an overscrolled axis
 * back into range or starts an eased fling. Two timers drive the horizontal and vertical
 * animations, switching from the scroll tick blocks to the bounce tick blocks when a fling reaches
 * an edge. The delegate must be assigned before any sizing, scrolling or input call.
 */
package com.lorvotor.controls;

public class ScrollEventProcessor
{
	/// #region Members

	private static final double TIMER_THRESHOLD = 0.1;

	private static final int TO_MILLISECONDS = 1000;

	double _contentHeight;

	double _contentWidth;

	double _contentOffsetX;

	double _contentOffsetY;

	/**
	 * Public and not assigned by this class; the scroll limits, clamping and notifications all
	 * dereference it.
	 */
	public ScrollEventProcessorDelegate scrollHelperDelegate;

	private double _previousTouchMoveTimeStamp = 0.0;

	/**
	 * Time of the last drag step, read from getNow. A press sets it to negative infinity, so a
	 * release with no drag step takes the bounce-only path in mouseUpHelper.
	 */
	private double _tempTouchMoveTimeStamp = 0.0;

	double _startX;

	double _startY;

	private boolean _isScrolling;

	/**
	 * NaN until the first press; scrollEventHelper seeds it from the first point, and
	 * mouseUpHelper takes the bounce-only path while it is NaN.
	 */
	private double _previousTouchX = Double.NaN;

	private double _previousTouchY = Double.NaN;

	private double _anchorPointX;

	private double _anchorPointY;

	private double _velocityX;

	private double _velocityY;

	/**
	 * Offset at which a bounce starts. animateScrollH updates it on each tick, so a switch to
	 * bouncing continues from the last eased position.
	 */
	private double _lastX;

	private double _lastY;

	/**
	 * Target offset of the running animation: either the fling end point from mouseUpHelper or the
	 * in-range point from bounceHelperH.
	 */
	private double _finalContentOffsetX;

	private double _finalContentOffsetY;

	private double _scrollHDuration;

	/**
	 * Start offset that animateScrollH eases from; it must be set before the horizontal scroll
	 * timer starts.
	 */
	private double _previousContentOffsetX;

	private double _scrollVDuration;

	private double _previousContentOffsetY;

	private CPTimer _scrollAnimationTimerHorizontal;

	private CPTimer _scrollAnimationTimerVertical;

	private CPTimer _delayMouseWheelAnimator;

	private boolean _mouseDown = false;

	AnimationTickBlock _hTickBlock;

	AnimationTickBlock _vTickBlock;

	AnimationTickBlock _hBTickBlock;

	AnimationTickBlock _vBTickBlock;

	private static final double DECELERATION = -0.00200200267067308;

	private static final double MUlTIPLIER = 1.0;

	private static final double BOUNCE_DURATION = 1.0;

	private double _scrollDisplacementX;

	private double _scrollDisplacementY;

	/// #endregion

	/// #region Constructors

	/// <summary>
	/// Creates an instance of ScrollEventProcessor.
	/// </summary>
	public ScrollEventProcessor()
	{
		
		// With this set, canScrollVertically returns true even when the content fits, so vertical
		// drags and bounces are allowed by default.
		this.setAlwaysBounceVertical(true);

		_scrollAnimationTimerHorizontal = new CPTimer();
		_scrollAnimationTimerVertical = new CPTimer();

		_delayMouseWheelAnimator = new CPTimer();

		// Each tick block forwards the timer's percentComplete to one animate method. The scroll
		// blocks are replaced by the bounce blocks when a fling reaches an edge.
		_hTickBlock = new AnimationTickBlock() {
			
			public void invoke(double percentComplete)
			{
				animateScrollH(percentComplete);			
			}
			
		};
		
		
		_vTickBlock = new AnimationTickBlock() {
		
			public void invoke(double percentComplete) {
				animateScrollV(percentComplete);
			}
		
		};
		

		_hBTickBlock = new AnimationTickBlock() {

			public void invoke(double percentComplete) {
				animateBounceH(percentComplete);
			}
		
		};
		

		_vBTickBlock = new AnimationTickBlock() {

			public void invoke(double percentComplete) {
				animateBounceV(percentComplete);
			}
		
		};
	}

// #region Properties
	/// <summary>
	/// Gets the width of the content.
	/// </summary>
	/// <value>The width of the content.</value>
	public double getContentWidth()
	{
		return _contentWidth;
	}

	/// <summary>
	/// Gets the height of the content.
	/// </summary>
	/// <value>The height of the content.</value>
	public double getContentHeight()
	{
		return _contentHeight;
	}

	/// <summary>
	/// Controls whether vertical bounce animation is always presented.
	/// </summary>
	/// <value><c>true</c> if bounce animation should be always presented animation otherwise, <c>false</c>.</value>
	private boolean _alwaysBounceVertical;

	public boolean setAlwaysBounceVertical(boolean value)
	{
		_alwaysBounceVertical = value;
		return value;
	}

	public boolean getAlwaysBounceVertical()
	{
		return _alwaysBounceVertical;
	}
// #endregion

	/// #endregion

	/// #region Methods
	// 
	// <summary>
	// Set content size.
	// </summary>
	// <param name="cw">The content width.</param>
	// <param name="ch">The content height.</param>
	public void setContentSize(double cw, double ch)
	{
		_contentWidth = cw;
		_contentHeight = ch;

		double left = _contentOffsetX;
		double top = _contentOffsetY;

		// Shrinking the content can pull the offset back into range, and listeners hear of it only
		// if the offset moved. For example, content height going from 1000 to 600 with a 400
		// viewport pulls an offset of 500 down to 200.
		this.ensureValidScrollPositions();

		if (left != _contentOffsetX || top != _contentOffsetY)
		{
			this.notifyUpdateOccurred();
		}
	}

	/// <summary>
	/// Gets the content offset X coordinate representing the current scroll position horizontally.
	/// </summary>
	/// <value>The content offset X.</value>
	public double getContentOffsetX()
	{
		return _contentOffsetX;
	}

	/// <summary>
	/// Gets the content offset Y coordinate representing the current scroll position vertically.
	/// </summary>
	/// <value>The content offset Y.</value>
	public double getContentOffsetY()
	{
		return _contentOffsetY;
	}

	/// <summary>
	/// Scrolls to position.
	/// </summary>
	/// <param name="x">The x.</param>
	/// <param name="y">The y.</param>
	public void scrollTo(double x, double y)
	{
		_contentOffsetX = x;
		_contentOffsetY = y;

		// The requested point is clamped first, and the notification is sent even if nothing
		// moved.
		this.ensureValidScrollPositions();

		this.notifyUpdateOccurred();
	}

	/**
	 * The lower clamp runs last. If the content is smaller than the viewport, the limit is
	 * negative and 0 wins: content 300 with viewport 500 gives an offset of 0.
	 */
	private void ensureValidScrollPositions()
	{
		_contentOffsetY = Math.min(_contentHeight - this.scrollHelperDelegate.getViewportHeight(), _contentOffsetY);
		_contentOffsetY = Math.max(0, _contentOffsetY);
		_contentOffsetX = Math.min(_contentWidth - this.scrollHelperDelegate.getViewportWidth(), _contentOffsetX);
		_contentOffsetX = Math.max(0, _contentOffsetX);
	}

	private void stopAnimationTimers()
	{
		_scrollAnimationTimerHorizontal.stop();
		_scrollAnimationTimerVertical.stop();
	}

	private boolean canScrollHorizontally()
	{
		return _contentWidth > this.scrollHelperDelegate.getViewportWidth();
	}

	private boolean canScrollVertically()
	{
		return this.getAlwaysBounceVertical() || _contentHeight > this.scrollHelperDelegate.getViewportHeight();
	}

	/**
	 * Targets the current X clamped into 0 to the horizontal limit and eases toward it with the
	 * scroll tick block; nothing starts if X is already in range. With limit 500 and offset 560
	 * the target is 500.
	 */
	private void bounceHelperH(double duration)
	{
		if (this.canScrollHorizontally())
		{
			_finalContentOffsetX = (_contentOffsetX < 0) ? 0 : ((_contentOffsetX > this.getHScrollLimit()) ? this.getHScrollLimit() : _contentOffsetX);
			_previousContentOffsetX = _contentOffsetX;
			if (_finalContentOffsetX != _previousContentOffsetX)
			{
				_scrollHDuration = duration;
				_scrollAnimationTimerHorizontal.start(_scrollHDuration, _hTickBlock);
			}
		}
	}

	public void bounceHelperV(double duration)
	{
		if (this.canScrollVertically())
		{
			// Same clamp as the horizontal case: an offset of -80 targets 0.
			_finalContentOffsetY = (_contentOffsetY < 0) ? 0 : ((_contentOffsetY > this.getVScrollLimit()) ? this.getVScrollLimit() : _contentOffsetY);
			_previousContentOffsetY = _contentOffsetY;
			if (_finalContentOffsetY != _previousContentOffsetY)
			{
				_scrollVDuration = duration;
				_scrollAnimationTimerVertical.start(_scrollVDuration, _vTickBlock);
			}
		}
	}

	/**
	 * Begins easing from the current offset. The caller must set _finalContentOffsetX and
	 * _previousContentOffsetX first, as mouseUpHelper does.
	 */
	public void startScrollAnimationH(double duration)
	{
		if (this.canScrollHorizontally())
		{
			_lastX = _contentOffsetX;
			_scrollHDuration = duration;
			_scrollAnimationTimerHorizontal.start(_scrollHDuration, _hTickBlock);
		}
	}

	public void startScrollAnimationV(double duration)
	{
		if (this.canScrollVertically())
		{
			_lastY = _contentOffsetY;
			_scrollVDuration = duration;
			_scrollAnimationTimerVertical.start(_scrollVDuration, _vTickBlock);
		}
	}

	/**
	 * Offset for one bounce tick. For a target at or below 0 the peak is 30% of the target, and
	 * the offset eases from lastPos toward that peak, mirrored about the peak once past its
	 * midpoint. A target of -100 gives a peak of -30, and an eased value of -24 from lastPos 0
	 * becomes -6. A target at or above limit works the same way above limit; otherwise oldOffset
	 * is returned.
	 */
	private double calculateNewScalePositionForBounce(double oldOffset, double contentOffset, double lastPos, double limit, double percentComplete)
	{
		double pos = oldOffset;

		if (contentOffset <= 0)
		{
			double peak = contentOffset * 0.3;
			pos = lastPos + CPMathUtility.easeOutCubic(percentComplete) * (peak - lastPos);
			if (pos < peak / 2)
			{
				pos = peak - pos;
			}
		}
		// This is not an else: when limit is at or below 0, a target can pass both tests, and this
		// branch then sets the result.
		if (contentOffset >= limit)
		{
			double peak = limit + (contentOffset - limit) * 0.3;
			pos = lastPos + CPMathUtility.easeOutCubic(percentComplete) * (peak - lastPos);
			if (pos > (limit + peak) / 2)
			{
				pos = (limit + peak) - pos;
			}
		}

		return pos;
	}

	private void notifyUpdateOccurred()
	{
		this.scrollHelperDelegate.scrollPositionUpdated();
	}

	/// <summary>
	/// Animates the bounce H.
	/// </summary>
	/// <param name="percentComplete">The percent complete.</param>
	public void animateBounceH(double percentComplete)
	{
		double x = this.calculateNewScalePositionForBounce(_contentOffsetX, _finalContentOffsetX, _lastX, this.getHScrollLimit(), percentComplete);
		_contentOffsetX = x;
		this.notifyUpdateOccurred();
	}

	/// <summary>
	/// Animates the bounce V.
	/// </summary>
	/// <param name="percentComplete">The percent complete.</param>
	public void animateBounceV(double percentComplete)
	{
		double y = this.calculateNewScalePositionForBounce(_contentOffsetY, _finalContentOffsetY, _lastY, this.getVScrollLimit(), percentComplete);
		_contentOffsetY = y;
		this.notifyUpdateOccurred();
	}

	/// <summary>
	/// Animates the scroll H.
	/// </summary>
	/// <param name="percentComplete">The percent complete.</param>
	public void animateScrollH(double percentComplete)
	{
		// When the fling target lies past an edge and the offset has reached that edge, the rest
		// of the run becomes a bounce. The remaining time, capped at BOUNCE_DURATION, restarts the
		// same timer with the bounce block. A duration of 2 at 40% leaves 1.2, which is cut to 1.
		if (_finalContentOffsetX < 0 && _contentOffsetX <= 0 || (_finalContentOffsetX > this.getHScrollLimit() && _contentOffsetX >= this.getHScrollLimit()))
		{
			_scrollHDuration = Math.min(BOUNCE_DURATION, _scrollHDuration * (1 - percentComplete));
			_scrollAnimationTimerHorizontal.start(_scrollHDuration, _hBTickBlock);
		}
		else
		{
			// Eases from the start offset toward the target and keeps _lastX, so that a later
			// bounce begins here.
			_contentOffsetX = _previousContentOffsetX + CPMathUtility.easeOutCubic(percentComplete) * (_finalContentOffsetX - _previousContentOffsetX);
			_lastX = _contentOffsetX;
		}
		this.notifyUpdateOccurred();
	}

	/// <summary>
	/// Animates the scroll V.
	/// </summary>
	/// <param name="percentComplete">The percent complete.</param>
	public void animateScrollV(double percentComplete)
	{
		if (_finalContentOffsetY < 0 && _contentOffsetY <= 0 || (_finalContentOffsetY > this.getVScrollLimit() && _contentOffsetY >= this.getVScrollLimit()))
		{
			_scrollVDuration = Math.min(BOUNCE_DURATION, _scrollVDuration * (1 - percentComplete));
			_scrollAnimationTimerVertical.start(_scrollVDuration, _vBTickBlock);
		}
		else
		{
			_contentOffsetY = _previousContentOffsetY + CPMathUtility.easeOutCubic(percentComplete) * (_finalContentOffsetY - _previousContentOffsetY);
			_lastY = _contentOffsetY;
		}
		this.notifyUpdateOccurred();
	}

	/**
	 * One drag step: moves the offset by the pointer travel since the last anchor and records the
	 * velocity for a later fling.
	 */
	public void scrollEventHelper(double ptX, double ptY, double timestamp)
	{
		if (this.canScrollHorizontally() || this.canScrollVertically())
		{
			double offsetX = _contentOffsetX;
			double offsetY = _contentOffsetY;
	
			if (Double.isNaN(_previousTouchX) || Double.isNaN(_previousTouchY))
			{
				_previousTouchX = ptX;
				_previousTouchY = ptY;
			}
	
			// Out of range, the drag moves a third as far. Anchor 100, pointer 70 and factor 3 add
			// 10 to the offset instead of 30.
			double scrollFactorX = 1;
			double scrollFactorY = 1;
	
			// logic to add rubber band effect to scrolling
			if (_contentOffsetX < 0 || _contentOffsetX > this.getHScrollLimit())
			{
				scrollFactorX = 3;
			}
			if (_contentOffsetY < 0 || _contentOffsetY > this.getVScrollLimit())
			{
				scrollFactorY = 3;
			}
	
			// An axis that cannot scroll keeps 0 here, so this step resets its offset to 0.
			double left = 0;
			double top = 0;
	
			if (this.canScrollHorizontally())
			{
				left = _contentOffsetX + (_anchorPointX - ptX) / scrollFactorX;
			}
			if (this.canScrollVertically())
			{
				top = _contentOffsetY + (_anchorPointY - ptY) / scrollFactorY;
			}
	
			_anchorPointX = ptX;
			_anchorPointY = ptY;

			// A zero or backward timestamp would divide by zero or flip the sign, so 2 is used as
			// the elapsed time instead.
			double timeElapsed = timestamp - _previousTouchMoveTimeStamp;
			if (timeElapsed <= 0)
			{
				timeElapsed = 2;
			}

			// Velocity follows the pointer, which is opposite to the offset change, and is clamped
			// to plus or minus 15. A zero move keeps the previous velocity. A 60 unit move over 2
			// gives 30, which is cut to 15.
			double diffX = ptX - _previousTouchX;
			if (diffX != 0)
			{
				_velocityX = Math.max(Math.min(15, (diffX / timeElapsed)), -15);
			}
			double diffY = ptY - _previousTouchY;
			if (diffY != 0)
			{
				_velocityY = Math.max(Math.min(15, (diffY / timeElapsed)), -15);
			}
	
			_previousTouchMoveTimeStamp = timestamp;
	
			_previousTouchX = ptX;
			_previousTouchY = ptY;
	
			_tempTouchMoveTimeStamp = this.getNow();
	
			_contentOffsetX = left;
			_contentOffsetY = top;
	
			this.notifyUpdateOccurred();
		}
	}

	/**
	 * Scrolls only vertically, subtracting 1000 times delta from the offset, and returns whether
	 * the offset moved. A delta of 0.1 lowers the offset by 100. When the offset is already out of
	 * range, delta is first divided by 25, so the same delta lowers it by 4.
	 */
	private boolean mouseWheelHelper(double delta, double ptX, double ptY)
	{
		_delayMouseWheelAnimator.stop();
		_scrollAnimationTimerVertical.stop();
		boolean changed = false;

		double offsetX = _contentOffsetX;
		double top = _contentOffsetY;

		if (_contentOffsetY < 0 || _contentOffsetY > this.getVScrollLimit())
		{
			delta = (delta / 25);
		}

		if (this.canScrollVertically())
		{
			if (delta != 0)
			{
				top -= TO_MILLISECONDS * delta;
			}
		}

		if (_contentOffsetY != top)
		{
			_contentOffsetY = top;

			// Landing out of range starts a vertical ease back into range at 0.7 of the bounce
			// duration.
			if ((_contentOffsetY < 0) || (_contentOffsetY > this.getVScrollLimit()))
			{
				this.bounceHelperV(BOUNCE_DURATION * 0.7);

				this.notifyUpdateOccurred();
			}
			else
			{
				this.notifyUpdateOccurred();
			}

			changed = true;
		}

		return changed;
	}

	/**
	 * Release logic. A release more than 100 getNow units after the last drag step, or with no
	 * touch recorded, only pulls overscrolled axes back. Otherwise the recorded velocity becomes a
	 * fling.
	 */
	private void mouseUpHelper()
	{
		this.stopAnimationTimers();
		double now = this.getNow();
		if ((now - _tempTouchMoveTimeStamp) > 100.0 || Double.isNaN(_previousTouchX) || Double.isNaN(_previousTouchY))
		{
			if (_contentOffsetX < 0 || _contentOffsetX > this.getHScrollLimit())
			{
				bounceHelperH(BOUNCE_DURATION);
			}
	
			if (_contentOffsetY < 0 || _contentOffsetY > this.getVScrollLimit())
			{
				bounceHelperV(BOUNCE_DURATION);
			}
		}
		else
		{
			// The scroll animations ease from these start offsets, so they must be set before
			// either animation starts.
			_previousContentOffsetX = _contentOffsetX;
			_previousContentOffsetY = _contentOffsetY;

			// DECELERATION is negative, so the displacement has the opposite sign to the velocity.
			// That matches the drag: a pointer moving left gives a positive X displacement.
			_scrollDisplacementX = _velocityX / DECELERATION;
			_scrollDisplacementY = _velocityY / DECELERATION;

			double xLimitOffset = this.scrollHelperDelegate.getViewportWidth() / 2;
			double yLimitOffset = this.scrollHelperDelegate.getViewportHeight() / 2;

			// Fling targets may overshoot each edge by half the viewport, which lets the scroll
			// animation hand off to a bounce. A 400 viewport allows -200 up to the content width
			// minus 200.
			double minContentOffsetX = 0 - xLimitOffset;
			double minContentOffsetY = 0 - yLimitOffset;
			double maxContentOffsetX = _contentWidth - xLimitOffset;
			double maxContentOffsetY = _contentHeight - yLimitOffset;

			_finalContentOffsetX = Math.min(maxContentOffsetX, Math.max(minContentOffsetX, _contentOffsetX + _scrollDisplacementX));
			_finalContentOffsetY = Math.min(maxContentOffsetY, Math.max(minContentOffsetY, _contentOffsetY + _scrollDisplacementY));

			// An axis that is already past its edge eases back instead of flinging.
			if ((_contentOffsetY < 0 || _contentOffsetY > this.getVScrollLimit()))
			{
				this.bounceHelperV(BOUNCE_DURATION);
			}
			else if (_finalContentOffsetY != _contentOffsetY)
			{
				// Duration rises with speed up to 7.5 and falls after that, then is multiplied by
				// BOUNCE_DURATION: speed 0 gives 1, speed 5 gives 2 and speed 15 gives 1.
				double vY = Math.abs(_velocityY);
				double durationV = (-0.02 * vY * vY + 0.3 * vY + 1.0) * BOUNCE_DURATION;
				this.startScrollAnimationV(durationV);
			}

			if ((_contentOffsetX < 0 || _contentOffsetX > this.getHScrollLimit()))
			{
				this.bounceHelperH(BOUNCE_DURATION);
			}
			else if (_finalContentOffsetX != _contentOffsetX)
			{
				double vX = Math.abs(_velocityX);
				double durationH = (-0.02 * vX * vX + 0.3 * vX + 1.0) * BOUNCE_DURATION;
				this.startScrollAnimationH(durationH);
			}
		}
	}

	public void handleMouseEnter()
	{
	}

	public void handleMouseLeave()
	{
		_mouseDown = false;
	}

	/**
	 * Resets the drag state. The timers stop, the velocity clears, and the anchor and previous
	 * touch become the press point, so the next move measures slop and travel from here.
	 */
	public void handleMouseDown(double x, double y)
	{
		_isScrolling = false;
		this.stopAnimationTimers();
		_previousTouchMoveTimeStamp = getNow();
		_tempTouchMoveTimeStamp = Double.NEGATIVE_INFINITY;
		_velocityX = 0;
		_velocityY = 0;

		_startX = x;
		_startY = y;

		_mouseDown = true;

		_previousTouchX = x;
		_previousTouchY = y;

		_anchorPointX = x;
		_anchorPointY = y;
	}

	public void handleMouseUp()
	{
		_mouseDown = false;
		_isScrolling = false;
		this.mouseUpHelper();
	}

	/**
	 * Only the first touch point is used, so each array must hold at least one element.
	 */
	public void handleTouchStart(double[] x, double[] y)
	{
		this.handleMouseDown(x[0], y[0]);
	}

	public boolean handleTouchMove(double[] x, double[] y)
	{
		return this.handleMouseMove(x[0], y[0]);
	}

	public void handleTouchEnd()
	{
		this.handleMouseUp();
	}

	/**
	 * Replaces the velocity tracked during the drag with the one passed in, then runs the same
	 * release logic.
	 */
	public void handleTouchVelocity(double x, double y)
	{
		_velocityX = x;
		_velocityY = y;
		this.mouseUpHelper();
	}

	public boolean handleMouseWheel(double x, double y, double delta)
	{
		// Stops both timers, even though mouseWheelHelper only scrolls vertically.
		this.stopAnimationTimers();

		return mouseWheelHelper(delta, x, y);
	}

	/**
	 * Largest in-range X offset; it is negative when the content is narrower than the viewport.
	 */
	private double getHScrollLimit()
	{
		return _contentWidth - this.scrollHelperDelegate.getViewportWidth();
	}

	private double getVScrollLimit()
	{
		return _contentHeight - this.scrollHelperDelegate.getViewportHeight();
	}

	/**
	 * Latches scrolling once the travel since the last recorded touch exceeds the platform touch
	 * slop on an axis that can scroll. The flag stays true until the next press or release.
	 */
	private boolean ensureIsScrolling(double x, double y)
	{
		if (!_isScrolling)
		{
			double touchSlop = NativeUIUtility.utility().getScrollingTouchSlop();
			double distanceX = x - _previousTouchX;
			double distanceY = y - _previousTouchY;
			if (this.canScrollHorizontally() && Math.abs(distanceX) > touchSlop)
			{
				_isScrolling = true;
			}
			else if (this.canScrollVertically() && Math.abs(distanceY) > touchSlop)
			{
				_isScrolling = true;
			}
		}
		return _isScrolling;
	}

	public boolean handleMouseMove(double x, double y)
	{
		// Moves while no button is down do nothing and only report the current flag.
		if (!_mouseDown)
		{
			return _isScrolling;
		}
		_isScrolling = this.ensureIsScrolling(x, y);
		if (_isScrolling)
		{
			this.scrollEventHelper(x, y, getNow());
		}
		return _isScrolling;
	}
	/// #endregion

	// <summary>
	// Returns a value that represents current time in a platform specific manner.
	// </summary>
	// <returns>A value that represents current time in a platform specific manner.</returns>
	public double getNow()
	{
		// The horizontal timer supplies the clock, which sets the units for drag timing and for
		// the 100 threshold in mouseUpHelper.
		return _scrollAnimationTimerHorizontal.getNow();
	}
}
