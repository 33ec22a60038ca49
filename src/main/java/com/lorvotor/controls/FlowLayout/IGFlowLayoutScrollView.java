package com.lorvotor.controls.FlowLayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.CGSize;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;

/**
 * Scrolls its content by changing its own scroll offset. It handles drag, fling, optional paging
 * and rubber-band overscroll, and draws edge glows and scrollbars on top of the children.
 */
public class IGFlowLayoutScrollView extends ImprovedViewGroup
{

    /**
     * Duration for scrolling to an end point.
     * The end point animation currently uses a fixed duration of the same value.
     */
    public int customEndpointDuration;

    /**
     * Determines whether the user is locked to either direction while dragging (for example, locked to scrolling up and down or left and right only).
     * A value of true means the direction will lock while dragging. This is true by default.
     */
    public boolean directionLockEnabled;

    /**
     * A Boolean value that determines whether horizontal bouncing also occurs when the content does not exceed the width of the scroll view.
     * This is true by default.
     */
    public boolean alwaysBounceHorizontal;

    /**
     * A Boolean value that determines whether vertical bouncing also occurs when the content does not exceed the height of the scroll view.
     * This is true by default.
     */
    public boolean alwaysBounceVertical;


    /**
     * A Boolean value that determines whether the scroll view bounces when horizontal scrolling reaches the end of the content view.
     * This is false by default.
     */
    public boolean allowHorizontalBounce;

    /**
     * Enables and disables paging.
     * If true, the scroll view stops on multiples of the scroll view’s bounds when the user scrolls. The default is false.
     */
    public boolean pagingEnabled;

    // Viewport dimensions and content size
    CGSize _contentSize;
    /**
     * Width and height follow the view size set in onSizeChanged. Left and top follow the offset
     * applied in updateScrollPosition, so edge glows are drawn at the visible edges.
     */
    Rect _currentViewport;

    OverScroller _scroller;
    VelocityTracker _velTracker;

    //used to reference the original scroll position when dragging starts
    float _originalScrollX;
    float _originalScrollY;

    /**
     * -1 means no active pointer; it is set on up, cancel and endDrag.
     */
    int _activePointerID;
    float _initXPos;
    float _initYPos;
    int _currentPage;
    boolean _isDragging;

    /**
     * Distance in pixels a pointer must travel before a drag starts.
     */
    int _touchSlop;

    /**
     * 0 locks to horizontal, 1 locks to vertical and -1 allows both axes; it is chosen when a drag
     * starts.
     */
    int _directionLock;
    // Edge effects / overscroll feedback
    EdgeEffectCompat _topEdgeEffect;
    EdgeEffectCompat _bottomEdgeEffect;
    EdgeEffectCompat _rightEdgeEffect;
    EdgeEffectCompat _leftEdgeEffect;

    /**
     * Density-scaled cap in pixels per second for the tracked velocity, also used as the base
     * speed when snapping back from out of bounds.
     */
    float _maxVelocity;

    IScrollViewportChanged _viewportChangedCallBack;

    boolean _useEffects;

    public boolean getUseEffect()
    {
        return _useEffects;
    }

    public void setUseEffects(boolean useEffects)
    {
        _useEffects = useEffects;
    }


    /**
     * Receives the visible rectangle in content coordinates after every scroll change.
     */
    interface IScrollViewportChanged
    {
        void onScrollViewportChanged(int left, int top, int right, int bottom);

    }

    public IGFlowLayoutScrollView(Context context) {
        super(context);
        setup();
    }

    public IGFlowLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public IGFlowLayoutScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Shared by every constructor; the public defaults are set here before any touch handling
     * runs.
     */
    private void setup()
    {
        customEndpointDuration = 250;
        directionLockEnabled = true;
        allowHorizontalBounce = false;
        alwaysBounceVertical = true;
        alwaysBounceHorizontal = true;
        _useEffects = true;



        // The ScrollView constructor initializes scrollbars from its own styled attributes, and
        // the override hands that array to this view, so onDrawScrollBars has scrollbar styling.
        final Context context = getContext();
        //a throwaway ScrollView whose scrollbar attribute initialization is forwarded to this view
        new ScrollView(context)
        {
            @Override
            protected void initializeScrollbars(TypedArray a)
            {
                IGFlowLayoutScrollView.this.initializeScrollbars(a);
            }
        };

        setHorizontalScrollBarEnabled(true);
        setVerticalScrollBarEnabled(true);

        // ViewGroups skip draw() by default, and draw() is where edge glows and scrollbars are
        // painted.
        setWillNotDraw(false);

        _topEdgeEffect = new EdgeEffectCompat(context);
        _bottomEdgeEffect = new EdgeEffectCompat(context);
        _rightEdgeEffect = new EdgeEffectCompat(context);
        _leftEdgeEffect = new EdgeEffectCompat(context);


        _currentViewport = new Rect();
        _contentSize = new CGSize(0,0);

        // Recycled on up and cancel, and obtained again lazily in both touch handlers.
        _velTracker = VelocityTracker.obtain();
        _scroller = new OverScroller(getContext(), new AccelerateDecelerateInterpolator());

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        _maxVelocity = configuration.getScaledMaximumFlingVelocity();
        _touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public Rect getViewport()
    {
        return _currentViewport;
    }

    public CGSize getContentSize()
    {
        return _contentSize;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setContentSize(int width, int height)
    {
        // Only stores the size; nothing is relaid out or redrawn here.
        if(_contentSize.width != width || _contentSize.height != height)
        {
            _contentSize.width = width;
            _contentSize.height = height;
        }
    }

    public void setContentOffset(int x, int y)
    {
        // Calls scrollTo directly, so this method does no clamping, raises no edge effect and
        // leaves the origin of _currentViewport unchanged.
        scrollTo(x, y);
    }

    /**
     * Brings a rectangle in the content view bounds into view within the scroll views bounds.
     * @param aRect the rectangle to bring into view
     */
    public void scrollRectToVisible(CGRect aRect)
    {
        // Per axis, scrolls just far enough to show the rectangle. Example: viewport width 400 at
        // scrollX 100 and a rect at x 450 with width 100 end at 550, beyond 500, so x = 450 - (400
        // - 100) = 150 and the rect's right edge meets the viewport's right edge.
        CGRect currentScrollViewRect = new CGRect(getScrollX(), getScrollY(), _currentViewport.width(), _currentViewport.height());

        // check if rect is not already visible in the current viewport
        if(!currentScrollViewRect.containsRect(aRect))
        {
            //these values will be used to set the scroll offset
            float x = currentScrollViewRect.x, y = currentScrollViewRect.y;

            // check if x is to the left of our current view
            if(aRect.x <= currentScrollViewRect.x)
            {
                x = aRect.x;
            }
            // if x is not to the left maybe we need to scroll to the right
            else if(aRect.x > (currentScrollViewRect.x + currentScrollViewRect.width) || (aRect.x + aRect.width) > (currentScrollViewRect.x + currentScrollViewRect.width))
            {
                float xDifference = (currentScrollViewRect.width - aRect.width);
                x = aRect.x - xDifference;
            }


            //now check if y is above our current visibile rect
            if(aRect.y <= currentScrollViewRect.y)
            {
                y = aRect.y;
            }
            //check if y is below our current visible window
            else if(aRect.y > (currentScrollViewRect.y + currentScrollViewRect.height) || (aRect.y + aRect.height) > (currentScrollViewRect.y + currentScrollViewRect.height))
            {
                float yDifference = (currentScrollViewRect.height - aRect.height);
                y = aRect.y - yDifference;
            }

            //finally set our new content offset
            setContentOffset((int)x, (int)y);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //if we are paging, keep paging to the new size
        if(pagingEnabled && oldw != 0 && oldh != 0)
        {
            // Keeps the same page index at the new width. Example: oldw 400 and scrollX 800 give
            // page 2, so with w 500 the offset becomes 1000; vertical offset resets to 0.
            int currentPage = (int)((float)getScrollX() / oldw);
            int newX = w * currentPage;
            setContentOffset(newX, 0);
        }
        else if(oldh != 0)
        {
            // Keeps scrollY at the same fraction of the height. Example: 300 of 600 is 0.5, so at
            // h 800 newY is 400; with content 1000, 400 + 800 overshoots, so newY becomes 200.
            float percent = (float)getScrollY() / (float)oldh;
            int newY = (int) ((float)h * percent);
            //make sure we don't scroll past the bottom of the content
            if(newY + h > _contentSize.height)
            {
                newY = (int)(_contentSize.height - h);
            }
            setContentOffset(getScrollX(), newY);
        }

        // Only the size changes; the origin stays at the current scroll position.
        _currentViewport.set(_currentViewport.left, _currentViewport.top, _currentViewport.left + w, _currentViewport.top + h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        //if the pointer count if more than 1 don't allow a touch event to result in scrolling
        if(ev.getPointerCount() > 1)
        {
            return false;
        }

        // Masking strips the pointer index bits so the action compares against the base constants.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        //cancel and up we need to cleanup
        switch(action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                _isDragging = false;
                _activePointerID = -1;
                if (_velTracker != null) {
                    _velTracker.recycle();
                    _velTracker = null;
                }
                return false;
        }

        //any action other than down while dragging is intercepted
        if(action != 0 && _isDragging)
        {
            return true;
        }

        boolean wasFlinging = false;
        //handle different actions
        //the drag must exceed the touch slop before it triggers
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                    /*
                     * Remember where the motion event started
                     */
                wasFlinging = !_scroller.isFinished();
                processDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                processMove(ev);
                break;
        }

        if (_velTracker == null) {
            _velTracker = VelocityTracker.obtain();
        }
        _velTracker.addMovement(ev);

        return (_isDragging || wasFlinging);

    }

    private void processDown(MotionEvent ev)
    {
        // Stop any scrolling while the user touches the screen
        // this can happen while we are flinging but the user still touches the content
        // so we stop the scrolling here and start over
        _scroller.abortAnimation();
        resetActivePointer(ev);
    }

    private void resetActivePointer(MotionEvent ev)
    {
        // The pointer at index 0 always becomes the active one, and start point and scroll offset
        // are re-anchored so later deltas measure from here.
        _activePointerID = MotionEventCompat.getPointerId(ev, 0);

        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, _activePointerID);

        _initXPos = MotionEventCompat.getX(ev, pointerIndex);
        _initYPos = MotionEventCompat.getY(ev, pointerIndex);

        _originalScrollX = getScrollX();
        _originalScrollY = getScrollY();
    }


    private void processMove(MotionEvent ev)
    {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, _activePointerID);

        // The active pointer is absent from this event (for example the id is -1 after an up), so
        // tracking restarts from index 0.
        if(activePointerIndex < 0)
        {
            resetActivePointer(ev);
            activePointerIndex = MotionEventCompat.findPointerIndex(ev, _activePointerID);
        }

        float x = MotionEventCompat.getX(ev, activePointerIndex);
        float y = MotionEventCompat.getY(ev, activePointerIndex);

        float deltaXPos = x - _initXPos;
        float deltaYPos = y - _initYPos;

        if(!_isDragging)
        {
            deltaXPos = Math.abs(deltaXPos);
            deltaYPos = Math.abs(deltaYPos);

            boolean canScrollHorizontally = _contentSize.width > _currentViewport.width();
            boolean canScrollVertically = _contentSize.height > _currentViewport.height();

            // A drag starts only when the slop is exceeded on an axis whose content is larger than
            // the viewport.
            if( (deltaXPos > _touchSlop && canScrollHorizontally) || (deltaYPos > _touchSlop && canScrollVertically))
            {
                // Page index at drag start, which paging uses on release. Example: scrollX 850
                // over width 400 gives page 2.
                _currentPage = (int) ((float) getScrollX() / (float) _currentViewport.width());
                _isDragging = true;
                // Keeps ancestors from taking over the gesture once this view owns it.
                requestParentDisallowInterceptTouchEvent(true);
                //reset the location of the pointer
                resetActivePointer(ev);

                if(directionLockEnabled)
                {
                    // Equal deltas lock nothing. An axis that cannot scroll forces the lock onto
                    // the other axis before the larger delta decides.
                    if(deltaXPos == deltaYPos)
                    {
                        _directionLock = -1;
                    }
                    else if(!canScrollHorizontally)
                    {
                        _directionLock = 1;
                    }
                    else if(!canScrollVertically)
                    {
                        _directionLock = 0;
                    }
                    // x > y we scroll horizontally
                    else
                    {
                        _directionLock = (deltaXPos > deltaYPos) ? 0 : 1;
                    }
                }
                else
                {
                    _directionLock = -1;
                }

                //now that we are dragging we need to make sure one point doesn't jump to default view size
                //we just zero out the delta's and start fresh
                deltaYPos = deltaXPos = 0f;
            }
        }

        if(_isDragging)
        {
            //if you have directional lock we already know the direction we are travelling
            if(_directionLock == 0)
            {
                deltaYPos = 0;
            }
            else if(_directionLock == 1)
            {
                deltaXPos = 0;
            }

            float inverseScrollX, inverseScrollY;
            // Subtracting the delta moves content with the finger: a drag right lowers the scroll
            // offset.
            inverseScrollX = _originalScrollX - deltaXPos;
            inverseScrollY = _originalScrollY - deltaYPos;

            float contentWidthLimit = _contentSize.width - _currentViewport.width();

            //handle horizontal bounce
            if(allowHorizontalBounce && (inverseScrollX < 0 || inverseScrollX > contentWidthLimit))
            {
                float absVal;

                absVal = inverseScrollX < 0 ? Math.abs(inverseScrollX) : (inverseScrollX - contentWidthLimit);

                float percent = 1 - (absVal / (_currentViewport.width() * _RUBBER_BAND_AMOUNT));

                inverseScrollX = _originalScrollX - deltaXPos * percent;
            }


            float contentHeightLimit = _contentSize.height - _currentViewport.height();

            //handle vertical bounce

            if(inverseScrollY < 0 || inverseScrollY > contentHeightLimit)
            {
                float absVal;

                absVal = inverseScrollY < 0 ? Math.abs(inverseScrollY) : (inverseScrollY - contentHeightLimit);

                float percent = 1 - (absVal / (_currentViewport.height() * _RUBBER_BAND_AMOUNT));

                inverseScrollY = _originalScrollY - deltaYPos * percent;
            }

            updateScrollPosition((int)inverseScrollX, (int)inverseScrollY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down that starts on a screen edge is not handled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }

        if (_velTracker == null) {
            _velTracker = VelocityTracker.obtain();
        }
        _velTracker.addMovement(ev);

        final int action = ev.getAction();

        boolean needsInvalidate = false;
        //handle different actions
        //the drag must exceed the touch slop before it triggers
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
            {
                processDown(ev);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                processMove(ev);
                break;
            }

            case MotionEvent.ACTION_UP: {

                //factor in the velocity and the scroll position
                final VelocityTracker velocityTracker = _velTracker;
                final float maxVelocity = _maxVelocity;
                // Units of 1000 give pixels per second, capped at the maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                final int currentScrollX = getScrollX();
                final int currentScrollY = getScrollY();
                // Negated so that a positive value moves the scroll offset forward, opposite to
                // the finger.
                int xVel = (int) -velocityTracker.getXVelocity();
                int yVel = (int) -velocityTracker.getYVelocity();
                int minX = 0;
                int maxX = (int)_contentSize.width - _currentViewport.width();
                int minY = 0;
                int maxY = (int)_contentSize.height - _currentViewport.height();
                int deltaYPos, deltaXPos;
                deltaYPos = yVel > 0 ? currentScrollY : maxY - currentScrollY;
                deltaXPos = xVel > 0 ? currentScrollX : maxX - currentScrollX;

                //time needed to travel the remaining distance at the current velocity

                float deltaYTime = (float)deltaYPos / (float)Math.abs(yVel);
                float deltaXTime = (float)deltaXPos / (float)Math.abs(xVel);


                //calculate the ratio the overflow has to the deltaTime
                int overFlowX = (int)( (_currentViewport.width() / 4) / deltaXTime);
                int overFlowY = (int)( (_currentViewport.height() / 4) / deltaYTime);

                //if the scroll position is out of bounds, fling back toward the edge with a velocity proportional to the distance
                if(currentScrollX < 0)
                {
                    overFlowX = 0;
                    float absVal = Math.abs(currentScrollX)/(float)_currentViewport.width();
                    maxX = 0;
                    xVel = (int)(_maxVelocity * absVal);
                }
                else if(currentScrollX > maxX)
                {
                    overFlowX = 0;
                    float distanceOutOfBounds = currentScrollX - maxX;
                    minX = maxX;
                    xVel = (int)-(_maxVelocity * (distanceOutOfBounds / (float)_currentViewport.width()));
                }

                if(currentScrollY < 0)
                {
                    overFlowY = 0;
                    float absVal = Math.abs(currentScrollY)/(float)_currentViewport.height();
                    maxY = 0;
                    yVel = (int)(_maxVelocity * absVal);
                }
                else if(currentScrollY > maxY)
                {
                    overFlowY = 0;
                    float distanceOutOfBounds = currentScrollY - maxY;
                    minY = maxY;
                    yVel = (int)-(_maxVelocity * (distanceOutOfBounds / (float)_currentViewport.height()));
                }



                // The drag's direction lock also holds for the fling.
                if(_directionLock == 0)
                {
                    yVel = 0;
                }
                else if(_directionLock == 1)
                {
                    xVel = 0;
                }

                // Only a release that ended a drag flings; a tap just redraws and ends.
                if(_isDragging) {

                    if(pagingEnabled)
                    {

                        // The fling runs only to predict where it would stop, then it is aborted
                        // and replaced by a fixed-length animation to the chosen page.
                        _scroller.fling(currentScrollX, currentScrollY, xVel, yVel, minX, maxX, minY, maxY, overFlowX, overFlowY);

                        //now figure out the best rect it would travel based on it's current speed (velocity)
                        float finalEndPositionX = _scroller.getFinalX();
                        float finalEndPositionY = _scroller.getFinalY();

                        CGPoint newEndPoint = scrollViewWillEndDragging(currentScrollX, currentScrollY, finalEndPositionX, finalEndPositionY, xVel, yVel);

                        _scroller.abortAnimation();

                        //now animate the change in position
                        scrollToAnimated((int)newEndPoint.x, (int)newEndPoint.y);
                    }
                    else
                    {
                        if(xVel != 0 || yVel != 0)
                        {
                            _scroller.fling(currentScrollX, currentScrollY, xVel, yVel, minX, maxX, minY, maxY, overFlowX, overFlowY);
                        }
                    }
                }

                // The redraw makes computeScroll start stepping the scroller.
                needsInvalidate = true;
                endDrag();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (_isDragging)
                {
                    endDrag();
                }
                break;
        }

        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        return true;
    }

    /**
     * Animates the scrollX and scrollY properties directly, so updateScrollPosition is bypassed
     * and the origin of _currentViewport is not updated.
     */
    private void scrollToAnimated(int x, int y)
    {
        ObjectAnimator xTranslate = ObjectAnimator.ofInt(this, "scrollX", x);
        ObjectAnimator yTranslate = ObjectAnimator.ofInt(this, "scrollY", y);

        AnimatorSet animators = new AnimatorSet();
        animators.setDuration(250L);
        animators.playTogether(xTranslate, yTranslate);

        animators.start();
    }

    /*
    * Adjusts where the scrollview should end up based on its current speed and location
    * @param startX, startY The place this view is stopping scrolling (before the finish).
    * @param endX, endY The currentFinish point this view will end up stopping at.
    * @param endVelocityX, endVelocityY The current velocity (speed) of the view.
    * @return ending position view will stop at
    */
    public CGPoint scrollViewWillEndDragging(float startX, float startY, float endX, float endY, float endVelocityX, float endVelocityY)
    {
        // Uses only the horizontal velocity and the page from drag start, and endY passes through
        // unchanged. Example: content 1000 and page 400 give max_page 1. Positive velocity means
        // the next page.
        int page_width = _currentViewport.width();
        int current_page = _currentPage;
        int max_page = (int)(_contentSize.width / _currentViewport.width()) - 1;

        //a velocity beyond +/-1000 moves one page, otherwise stay on the current page
        if(endVelocityX > 1000)
        {
            current_page++;
        }
        else if(endVelocityX < -1000)
        {
            current_page--;
        }

        if(current_page < 0)
        {
            current_page = 0;
        }
        else if(current_page > max_page)
        {
            current_page = max_page;
        }

        endX = current_page * page_width;
        return new CGPoint(endX, endY);
    }


    /**
     * A detached view has no parent to notify.
     */
    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Finish a drag: reset the active pointer and release the velocity tracker.
     */
    private void endDrag() {
        _activePointerID = -1;
        _isDragging = false;
        if (_velTracker != null)
        {
            _velTracker.recycle();
            _velTracker = null;
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // Glows and scrollbars are drawn after the children, so they appear on top.
        super.draw(canvas);
        drawEdgeEffects(canvas);
        onDrawScrollBars(canvas);
    }

    /**
     * Any glow still animating requests another frame.
     */
    private void drawEdgeEffects(Canvas canvas)
    {
        boolean needsInvalidate = false;


        needsInvalidate |= drawEdge(_topEdgeEffect, canvas, 0);
        needsInvalidate |= drawEdge(_leftEdgeEffect, canvas, 1);
        needsInvalidate |= drawEdge(_bottomEdgeEffect, canvas, 2);
        needsInvalidate |= drawEdge(_rightEdgeEffect, canvas, 3);

        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    /**
     * borderLocation is 0 top, 1 left, 2 bottom, 3 right. The canvas is moved to the viewport in
     * content coordinates and rotated so each glow faces inward; save and restore keep the
     * transform from leaking to later drawing.
     */
    private boolean drawEdge(EdgeEffectCompat edgeEffect, Canvas canvas, int borderLocation)
    {
        Boolean needsInvalidate = false;
        if (!edgeEffect.isFinished())
        {

            final Rect edgeBounds = _currentViewport;

            final int restoreCount = canvas.save();

            if(borderLocation == 0)
            {
                //top
                canvas.translate(edgeBounds.left, edgeBounds.top);
                edgeEffect.setSize(edgeBounds.width(), edgeBounds.height());
            }
            else if(borderLocation == 1)
            {
                //left
                canvas.translate(edgeBounds.left, edgeBounds.bottom);
                canvas.rotate(-90, 0, 0);
                edgeEffect.setSize(getHeight(), getWidth());
            }
            else if(borderLocation == 2)
            {
                //bottom
                canvas.translate(2 * edgeBounds.left - edgeBounds.right, edgeBounds.bottom);
                canvas.rotate(180, edgeBounds.width(), 0);
                edgeEffect.setSize(edgeBounds.width(), edgeBounds.height());
            }
            else if(borderLocation == 3)
            {
                //right
                canvas.translate(edgeBounds.right , edgeBounds.top );
                canvas.rotate(90, 0, 0);

                edgeEffect.setSize(edgeBounds.height(), edgeBounds.width());
            }



            if (edgeEffect.draw(canvas)) {
                needsInvalidate = true;
            }

            canvas.restoreToCount(restoreCount);
        }

        return needsInvalidate;
    }


    /**
     * Called while drawing. Each scroller position is captured now and applied later through the
     * main looper rather than during draw.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if(_scroller.computeScrollOffset())
        {
            final int x = _scroller.getCurrX();
            final int y = _scroller.getCurrY();
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    updateScrollPosition(x, y);
                }
            };
            mainHandler.post(myRunnable);
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Scrollbar ranges are the content size.
        return (int)_contentSize.width;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return (int)_contentSize.height;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if(_viewportChangedCallBack != null)
        {
            // Right and bottom use the view size, not the content size.
            _viewportChangedCallBack.onScrollViewportChanged(l, t, l + getWidth(), t + getHeight());
        }

    }

    public void setViewportChangedCallBack(IScrollViewportChanged viewportChangedCallBack)
    {
        _viewportChangedCallBack = viewportChangedCallBack;
    }


    /**
     * Scrolls to the given position, clamping it and applying the edge effects.
     *
     * @param x the position to scroll to on the X axis
     * @param y the position to scroll to on the Y axis
     */
    public void smoothScrollTo(int x, int y)
    {
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        updateScrollPosition(x, y);

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Overshoot, in viewports, at which the rubber-band scale reaches zero.
     */
    private static final float _RUBBER_BAND_AMOUNT = 1.5f;
    /**
     * All drag and fling motion passes through here. Edge effects clamp first when enabled,
     * horizontally only with allowHorizontalBounce. Then the per-axis rules clamp what bouncing
     * must not allow.
     */
    private void updateScrollPosition(int newLeft, int newTop)
    {
        boolean needsInvalidate = false;

        int left = newLeft;
        int top = newTop;
        int right = newLeft + _currentViewport.width();
        int bottom = newTop + _currentViewport.height();

        if(_useEffects) {
            if (left < 0 && allowHorizontalBounce) {
                _leftEdgeEffect.onPull(-left / (float) _currentViewport.width());
                needsInvalidate = true;

                //prevent scrolling
                left = 0;
            }

            if (top < 0) {
                _topEdgeEffect.onPull(-top / (float) _currentViewport.height());
                needsInvalidate = true;
                //prevent scrolling
                top = 0;
            }

            if (right > _contentSize.width && allowHorizontalBounce) {
                _rightEdgeEffect.onPull((right - _contentSize.width) / _currentViewport.width());
                needsInvalidate = true;
                //prevent scrolling
                left = (int) _contentSize.width - _currentViewport.width();
            }

            if (bottom > Math.max(_contentSize.height, _currentViewport.height())) {
                _bottomEdgeEffect.onPull((bottom - Math.max(_contentSize.height, _currentViewport.height())) / _currentViewport.height());
                needsInvalidate = true;
                //prevent scrolling
                top = Math.max(0, (int) _contentSize.height - _currentViewport.height());
            }
        }


        //now check the scrollable if they are allowed to scroll on a particular axis such as allowHorizontalBounce == false
        if(!allowHorizontalBounce || ((!alwaysBounceHorizontal && _contentSize.width <= _currentViewport.width())))
        {
            if(left < 0)
            {
                left = 0;
            }
            else if(right > _contentSize.width)
            {
                left = Math.max(0, (int) _contentSize.width - _currentViewport.width());
            }

        }

        // Vertical clamping applies only when bouncing is not forced and the content fits in the
        // view.
        if(!alwaysBounceVertical && _contentSize.height <= _currentViewport.height())
        {
            if(top < 0)
            {
                top = 0;
            }
            else if(bottom > _contentSize.height)
            {
                top = (int) _contentSize.height - _currentViewport.height();
            }
        }
        needsInvalidate |= awakenScrollBars();


        // An unchanged position aborts the scroller, which ends a fling held at its bound.
        if (getScrollX() == left && getScrollY() == top)
        {
            _scroller.abortAnimation();
        }
        else
        {
            // Keeps the origin of _currentViewport in step with the scroll offset for edge
            // drawing.
            _currentViewport.set(left, top, left + _currentViewport.width(), top + _currentViewport.height());
            scrollTo(left, top);
            if (needsInvalidate)
            {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
}
