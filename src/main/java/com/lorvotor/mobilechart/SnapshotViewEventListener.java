/*
 * Turns touch input into a pan-and-zoom viewport over a virtual content area whose size is the
 * view size times _scale. onTouchEvent feeds every event to a scale detector and a gesture
 * detector. Drags, pinches and fling frames from computeScroll all end in updateScrollPosition,
 * which clamps the offset and reports it through notifyListener. onLayout must run before
 * gestures, because the viewport and content sizes are set only there. Long presses reach the
 * delegate as BEGAN, then POSSIBLE on each move, then ENDED, and only the left edge glow is
 * pulled, absorbed or drawn.
 */
package com.lorvotor.mobilechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

import com.lorvotor.controls.GestureState;
import com.lorvotor.controls.UIApplication;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;

public class SnapshotViewEventListener extends ImprovedViewGroup
{
    /**
     * Coordinates passed to onTap and onLongPress are view-local pixels taken from
     * MotionEvent.getX and getY.
     */
    public interface ChartViewEventListenerDelegate
    {
        /**
         * Called only when the clamped offset actually changes; width and height are the content
         * size, not the viewport size.
         */
        void onViewportChanged(SnapshotViewEventListener listener, float x, float y, float width, float height, float scale);

        void onTap(float x, float y);

        void onLongPress(float x, float y, GestureState state);
    }

    public SnapshotViewEventListener()
    {
        super(UIApplication.getAppContext());
        // Every constructor runs setup, so the detectors, edge effects and scroller exist before
        // the first layout or touch.
        this.setup();
    }

    public SnapshotViewEventListener(Context context)
    {
        super(context);
        this.setup();
    }

    public SnapshotViewEventListener(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setup();
    }

    public SnapshotViewEventListener(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.setup();
    }

    public  void setMaxZoomScale(float max)
    {
        // Kept as given. For example, 2.5 stays 2.5.
        _maxScale = max;
    }

    EdgeEffect _edgeLeft;
    EdgeEffect _edgeTop;
    EdgeEffect _edgeRight;
    EdgeEffect _edgeBottom;
    GestureDetector _gesture;
    ScaleGestureDetector _scaleGesture;

    /**
     * Marks a glow as already started, so computeScroll absorbs a fling into it at most once;
     * releaseEdgeEffects clears all four.
     */
    boolean _edgeLeftActive;
    boolean _edgeTopActive;
    boolean _edgeRightActive;
    boolean _edgeBottomActive;
    /**
     * While true, onTouchEvent forwards moves and the final up or cancel to the delegate.
     */
    boolean _inLongPress;

    /**
     * Zoom factor, held in the range 1 to _maxScale by onScale.
     */
    public float _scale = 1;
    public float _maxScale;

    /**
     * Top-left of the viewport within the content, in pixels.
     */
    float _contentOffsetX = 0;
    float _contentOffsetY = 0;
    float _viewportWidth;
    float _viewportHeight;
    float _contentWidth;
    float _contentHeight;
    ChartViewEventListenerDelegate _delegate;

    public void setup()
    {
        _edgeLeft = new EdgeEffect(getContext());
        _edgeTop = new EdgeEffect(getContext());
        _edgeRight = new EdgeEffect(getContext());
        _edgeBottom = new EdgeEffect(getContext());
        _maxScale = 1000;

        _gesture = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // A new touch stops any glow and any running fling, so the finger takes over at
                // the current offset.
                releaseEdgeEffects();
                _scroller.forceFinished(true);
                postInvalidateOnAnimation();

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // distanceX and distanceY are the previous finger position minus the current one,
                // so dragging left gives a positive value and raises the offset, and the content
                // follows the finger.
                float scrollX = _contentOffsetX + distanceX;
                float scrollY = _contentOffsetY + distanceY;

                if (scrollX < 0)
                {
                    // The pull is the overshoot as a fraction of half the viewport width, capped
                    // at 1. For example, a 400-pixel viewport and scrollX of -100 give maxPull
                    // -200 and pull 0.5. updateScrollPosition later clamps the offset itself to 0.
                    float maxPull = -_viewportWidth * 0.5f;

                    if (scrollX < maxPull)
                    {
                        scrollX = maxPull;
                    }

                    float pull = scrollX / maxPull;
                    _edgeLeft.onPull(pull);
                    _edgeLeftActive = true;
                }

                updateScrollPosition(scrollX, scrollY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                releaseEdgeEffects();

                // Negated because a finger moving right must move the offset toward 0.
                float velX = - velocityX;
                float velY = - velocityY;

                float startX = _contentOffsetX;
                float startY = _contentOffsetY;

                _scroller.forceFinished(true);
                // The fling is bounded to 0 through content minus viewport on each axis, with
                // overscroll of half the viewport; computeScroll then applies the scroller's
                // position each frame.
                _scroller.fling((int) startX, (int) startY, (int) velX, (int) velY, 0, ((int) (_contentWidth - _viewportWidth)), 0, ((int) (_contentHeight - _viewportHeight)), (int) ( _viewportWidth / 2), (int) ( _viewportHeight / 2));
                postInvalidateOnAnimation();

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                super.onLongPress(e);

                float x = e.getX();
                float y = e.getY();

                _inLongPress = true;
                // The delegate is called without a null check, so setViewportChangedCallBack must
                // be called before a long press or tap arrives.
                _delegate.onLongPress(x, y, GestureState.BEGAN);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                super.onSingleTapUp(e);

                float x = e.getX();
                float y = e.getY();

                _delegate.onTap(x, y);
                return true;
            }

        });

        _scaleGesture = new ScaleGestureDetector(this.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            float startScale;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                // Saved once per pinch; onScale multiplies it by the detector's factor.
                startScale = _scale;

                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                float prevScale = _scale;
                _scale = startScale * detector.getScaleFactor();

                // For example, a start scale of 2 and a factor of 0.4 give 0.8, which is raised to
                // 1.
                if (_scale > _maxScale)
                {
                    _scale = _maxScale;
                }

                if (_scale < 1)
                {
                    _scale = 1;
                }

                _contentWidth = _scale * _viewportWidth;

                // keep the pinch focus point at the same relative content position
                float width = prevScale * _viewportWidth;
                float focusX = detector.getFocusX();
                float currentFocusLeft = _contentOffsetX + focusX;
                // For example, with a 400-pixel viewport, offset 0, focus 100, and the scale going
                // from 1 to 2, the focus sits at 0.25 of the content. The new content width is
                // 800, and newLeft is 200 - 100 = 100, so the content point under the fingers
                // stays put.
                float percentLeft = currentFocusLeft / width;
                float newLeft = percentLeft * _contentWidth;
                newLeft -= focusX;
                _contentHeight = _scale * _viewportHeight;

                float height = prevScale * _viewportHeight;
                float focusY = detector.getFocusY();
                float currentFocusTop = _contentOffsetY + focusY;
                float percentTop = currentFocusTop / height;
                float newTop = percentTop * _contentHeight;
                newTop -= focusY;

                updateScrollPosition(newLeft, newTop);

                // Returning false leaves the detector's reference span at the pinch start, so
                // getScaleFactor stays cumulative and startScale times it gives the total zoom.
                return false;
            }

        });
        // Without this, a ViewGroup skips onDraw and the edge glow would never be painted.
        setWillNotDraw(false);
        _velTracker = VelocityTracker.obtain();
        _scroller = new OverScroller(getContext(), new AccelerateDecelerateInterpolator());
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The gesture detector is always called because its call sits left of the ||. The
        // superclass is consulted only when neither detector handled the event.
        boolean val = this._scaleGesture.onTouchEvent(event);
        val = this._gesture.onTouchEvent(event) || val;
        val = val || super.onTouchEvent(event);

        if (_inLongPress)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    _delegate.onLongPress(event.getX(), event.getY(), GestureState.POSSIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    _inLongPress = false;
                    _delegate.onLongPress(event.getX(), event.getY(), GestureState.ENDED);
                    break;
                default:
                    break;
            }
        }

        return val;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Each layout resets the viewport to the view size and rescales the content with the
        // current zoom; the offset is left as it is.
        int w = right - left;
        int h = bottom - top;
        _viewportWidth = w;
        _viewportHeight = h;
        _contentHeight = _viewportHeight * _scale;
        _contentWidth = _viewportWidth * _scale;
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawEdges(canvas);
    }

    private void releaseEdgeEffects()
    {
        _edgeBottomActive = _edgeRightActive = _edgeTopActive = _edgeLeftActive = false;
        _edgeLeft.onRelease();
        _edgeTop.onRelease();
        _edgeRight.onRelease();
        _edgeBottom.onRelease();
        postInvalidateOnAnimation();
    }

    private void drawEdges(Canvas canvas)
    {
        boolean needsInvalidate = false;
        if (!_edgeLeft.isFinished())
        {
            // EdgeEffect draws along a top edge, so the canvas is moved down by the viewport
            // height and rotated -90 degrees to put the glow on the left edge. The width and
            // height are swapped in setSize to match.
            canvas.save();
            canvas.translate(0, _viewportHeight);
            canvas.rotate(-90, 0, 0);
            _edgeLeft.setSize((int)_viewportHeight, (int)_viewportWidth);
            if (_edgeLeft.draw(canvas))
            {
                needsInvalidate = true;
            }
            canvas.restore();
        }

        // Asks for another frame while the glow animation is still running.
        if (needsInvalidate)
        {
            postInvalidateOnAnimation();
        }
    }
    OverScroller _scroller;
    VelocityTracker _velTracker;

    @Override
    public void computeScroll()
    {
        super.computeScroll();

        // True while a fling is running; each frame's position goes through the same clamping as a
        // drag.
        if (_scroller.computeScrollOffset())
        {
            int x = _scroller.getCurrX();
            int y = _scroller.getCurrY();

            // The glow absorbs the fling velocity only when the offset lies strictly inside the
            // horizontal scroll range and no left glow is already active.
            boolean _canScrollHorizontal = _contentOffsetX > 0f && _contentOffsetX + _viewportWidth < _contentWidth;

            if (_canScrollHorizontal)
            {
                if (x < 0 && _edgeLeft.isFinished() && !_edgeLeftActive)
                {
                    _edgeLeft.onAbsorb((int) _scroller.getCurrVelocity());
                    _edgeLeftActive = true;
                }
            }

            updateScrollPosition(x, y);
        }
    }

    void notifyListener()
    {
        if (_delegate != null)
        {
            _delegate.onViewportChanged(this, _contentOffsetX, _contentOffsetY, _contentWidth, _contentHeight, _scale);
        }
    }

    public void setViewportChangedCallBack(ChartViewEventListenerDelegate viewportChangedCallBack)
    {
        _delegate = viewportChangedCallBack;
    }

    private void updateScrollPosition(float newLeft, float newTop)
    {

        float left = newLeft;
        float top = newTop;
        float right = left + _viewportWidth;
        float bottom = top + _viewportHeight;

        // For example, with content 800 and viewport 400, newLeft -30 becomes 0 and newLeft 450
        // becomes 400. On the far side, content width is truncated to an int before the viewport
        // is subtracted.
        if (left < 0)
        {
            left = 0;
        }

        else if (right > _contentWidth)
        {
            left = (int) _contentWidth - _viewportWidth;
        }

        if (top < 0)
        {
            top = 0;
        }
        else if (bottom > _contentHeight)
        {
            top = (int) _contentHeight - _viewportHeight;
        }

        // An unchanged position, such as a fling pinned at a bound, aborts the scroller so
        // computeScroll stops, and the delegate is not notified.
        if (_contentOffsetX == left && _contentOffsetY == top)
        {
            _scroller.abortAnimation();
        }
        else
        {
            _contentOffsetX = left;
            _contentOffsetY = top;

            notifyListener();
        }

        postInvalidateOnAnimation();
    }

}
