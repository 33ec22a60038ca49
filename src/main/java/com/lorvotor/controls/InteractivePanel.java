/*
 * An Android ViewGroup base that turns raw touch events into press, move, enter, leave, release
 * and click callbacks for subclasses, which opt in through handlesUIInteraction and override the
 * handle methods. A press is accepted when handleMouseDown returns true. When
 * getUsesMouseDownDelayed is on, a press can also be accepted after a CPTimer delay of .15 through
 * handleMouseDownDelayed. In onTouchEvent, only accepted presses get move and release processing.
 * A move beyond the slop that handleMouseMove claims becomes a drag, which blocks parent
 * interception and makes onInterceptTouchEvent take events from children; unclaimed moves are
 * offered to UIEventManager.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class InteractivePanel extends ViewGroup{

    /**
     * Uses the application context for panels built in code without one.
     */
    public InteractivePanel()
    {
        super(UIApplication.getAppContext());
        internalSetup();
    }

    public InteractivePanel(Context context)
    {
        super(context);
        // call custom initialize method
        internalSetup();
    }

    public InteractivePanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        internalSetup();
    }


    public InteractivePanel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        internalSetup();
    }

    CPTimer _delayMouseDown;

    boolean _isOver;
    boolean _isDragging;
    boolean _isMouseDown;
    /**
     * Ensures setupPanel runs once per instance, whichever constructor is used.
     */
    boolean _init;
    boolean _disabled;

    int _startTouchX;
    int _startTouchY;
    PointExecutionBlock _clickHandler;

    /**
     * Every constructor calls this, so an override of setupPanel runs before the subclass's own
     * field initialisers. Overrides must call super, since the touch code uses the timer it
     * creates.
     */
    private void internalSetup() {
        if (!this._init)
        {
            this._init = true;
            setupPanel();
        }
    }

    protected void  setupPanel() {
        this._delayMouseDown = new CPTimer();
        this._isOver = false;
        this._isDragging = false;
        this._isMouseDown = false;
    }

    public void addClickHandler(PointExecutionBlock handler) {
        this._clickHandler = handler;
    }



    protected boolean getUsesMouseDownDelayed()
    {
        return false;
    }

    protected boolean handleMouseDownDelayed(int x, int y)
    {
        return false;
    }

    protected boolean handleMouseDown(int x, int y)
    {
        return false;
    }

    protected boolean handleMouseUp(int x, int y)
    {
        return false;
    }

    protected void handleMouseEnter(int x, int y)
    {

    }

    protected void handleMouseLeave(int x, int y)
    {

    }

    protected void handleClick(int x, int y)
    {

    }

    protected boolean handleMouseMove(int x, int y)
    {
        return false;
    }


    /**
     * On a down it registers this panel with UIEventManager and records the start point that
     * checkMove measures from. It takes the gesture from child views only once a drag has begun.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        if ((!_disabled && this.handlesUIInteraction()))
        {
            int action = event.getAction();

            int x = (int) event.getX();
            int y = (int) event.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                UIEventManager.registerPanel(this);
                this._startTouchX = x;
                this._startTouchY = y;
            }

            result = _isDragging;
        }
        return result;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (!_disabled && this.handlesUIInteraction())
        {

            int action = event.getAction();

            int x = (int)event.getX();
            int y = (int)event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    result = this.checkMouseDown(x,y);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release cancels any pending delayed press and clears the manager.
                    // checkIsOver with isUP true then calls handleMouseUp, and it runs the click
                    // callbacks only when the release is inside the bounds.
                    this._delayMouseDown.stop();
                    UIEventManager.clear();
                    this._isDragging = false;
                    if (this._isMouseDown)
                    {
                        this._isMouseDown = false;
                        result = this.checkIsOver(true,x,y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this._isMouseDown)
                    {
                        result = this.checkMove(x,y);
                        this.checkIsOver(false, x,y);

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:

                    if (this._isDragging || this._isMouseDown)
                    {

                        // The point -100, -100 is always outside, so a cancel fires
                        // handleMouseLeave when needed and never calls handleMouseUp or a click
                        // callback.
                        result = checkIsOver(false,-100,-100);

                        this._isMouseDown = false;
                        this._isDragging = false;

                    }
                    break;
            }

        }
        return result;
    }

    /**
     * Returns true while a delayed press is pending, so later events keep arriving; otherwise it
     * returns whether handleMouseDown accepted the press. x and y are final because the timer
     * callback captures them.
     */
    private boolean checkMouseDown(final int x,final int y){
        boolean result = true;
        this._delayMouseDown.stop();
        this._startTouchX = x;
        this._startTouchY = y;

        this._isOver = true;
        this._isDragging = false;
        this._isMouseDown = this.handleMouseDown(x,y);

        if (!this._isMouseDown && this.getUsesMouseDownDelayed())
        {
            _delayMouseDown.start(.15, new AnimationTickBlock() {
                @Override
                public void invoke(double percent) {
                    // Only the call with percent 1.0 attempts the delayed press.
                    if (percent == 1.0)
                    {
                        if (InteractivePanel.this.handleMouseDownDelayed(x,y))
                        {
                            InteractivePanel.this._isMouseDown = true;
                        }
                    }
                }
            });
        }

        else
        {
            result = this._isMouseDown;
        }

        return result;
    }


    /**
     * A move counts once either axis leaves the start point by more than the slop. The slop is
     * NativeUIUtility's scrolling slop when getRequiresTouchSlopForMove is true, and 1 otherwise.
     * From a start of (10,10) with slop 1, a move to (11,11) is ignored and one to (11,12) is
     * processed. Once dragging, every move is processed. The result is whether a drag is in
     * progress.
     */
    private boolean checkMove(int x, int y) {
        double touchSlop;
        if (this.getRequiresTouchSlopForMove()) {
        	touchSlop = NativeUIUtility.utility().getScrollingTouchSlop();
        }
        else {
        	touchSlop = 1;
        }
        double distanceX = Math.abs(x - this._startTouchX);
        double distanceY = Math.abs(y - this._startTouchY);

        if (this._isDragging || (distanceX > touchSlop) || (distanceY > touchSlop))
        {
            this._delayMouseDown.stop();
            boolean handled = this.processMove(x, y);

            // An unclaimed move is passed to UIEventManager.intercept with this panel; a claimed
            // one clears the manager.
            if (!handled)
            {
                UIEventManager.intercept(x, y, this);
            }
            else
                UIEventManager.clear();
        }

        return this._isDragging;
    }

    /**
     * Claiming a move starts a drag and asks the parent not to intercept the rest of the gesture.
     */
    private boolean processMove(int x, int y) {
        boolean handled = this.handleMouseMove(x,y);
        if (handled)
        {
            this._isDragging = true;
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return handled;
    }

    /**
     * Replays the press at the stored start point, then processes the move, so a panel taking over
     * mid-gesture gets the same down-then-move order that onTouchEvent would give it.
     */
    public boolean interceptMouseMove(int x, int y) {
        this.checkMouseDown(this._startTouchX, this._startTouchY);

        return this.processMove(x, y);
    }

    /**
     * Bounds are inclusive: with a width of 100, x of 100 is inside and 101 is outside. Enter and
     * leave fire only when _isOver changes, and enter never fires on a release. The result is true
     * except on a release, where it is handleMouseUp's result.
     */
    public boolean checkIsOver(boolean isUP, int x, int y){
        boolean handled = true;
        if (isUP)
            handled = handleMouseUp(x, y);

        if ( x < 0 || (y < 0) || (x > this.getWidth()) || (y > this.getHeight()) )
        {
            if (this._isOver)
            {
                this.handleMouseLeave(x, y);
            }

            this._isOver = false;
        }
        else
        {
            if (!isUP && !this._isOver)
            {
                this.handleMouseEnter(x, y);
            }
            this._isOver = true;

            if (isUP)
            {
                this.handleClick(x, y);

                if (_clickHandler != null){
                    _clickHandler.invoke(x,y);
                }
            }

        }

        return handled;
    }

    public boolean isMouseDown()
    {
        return this._isMouseDown;
    }

    protected boolean handlesUIInteraction()
    {
        return false;
    }

    public void enable() {
        this._disabled = false;
    }

    /**
     * While disabled, both touch methods return false without changing any state.
     */
    public	void disable () {
        this._disabled = true;
    }

    public boolean isDisabled() {
        return this._disabled;
    }

    /**
     * Offsets p by this view's position relative to parent, with both positions measured in window
     * coordinates. For a view at (50,80) under a parent at (10,20), the point (5,5) maps to
     * (45,65).
     */
    public CPPoint translatePoint(CPPoint p, View parent) {

        int viewLocation[] = new int[2];

        this.getLocationInWindow(viewLocation);

        int rootLocation[] = new int[2];
        parent.getLocationInWindow(rootLocation);

        int relativeLeft = viewLocation[0] - rootLocation[0];
        int relativeTop = viewLocation[1] - rootLocation[1];

        return new CPPoint(relativeLeft + p.x, relativeTop + p.y);
    }

    protected boolean getRequiresTouchSlopForMove() {
        return false;
    }
}
