/*
 * Draws a selection outline with three round handles, on the right edge, the bottom edge and the
 * bottom-right corner, around a rectangle given in the parent's coordinates. sizeToFrame grows
 * that rectangle by the handle size and passes it to setFrame. setFrame places the border and each
 * handle container inside the grown frame, shows or hides the handles from resizable and dragging,
 * and calls requestLayout. onMeasure, here and in ContainerView, then sizes every child from the
 * frame it reports through IFramedView. setColor and setHandleColor share _color and _handleColor
 * to decide which color the handles paint.
 */
package com.lorvotor.controls.FlowLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.ViewWithBorders;

public class IGFlowLayoutResizer extends ImprovedViewGroup {
    /**
     * Side of each handle container in pixels: 36 scaled by screen density, so 36 at density 1 and
     * 72 at density 2; each handle circle is half of it.
     */
    float _handleSize = 36.0f * StyleSettingsHelper.helper.density;
    public CGRect frame;
    ViewWithBorders _border;
    int _color;
    int _handleColor;
    public IGFlowLayoutResizerDelegate delegate;
    public boolean moveable = false;
    public boolean resizable = false;
    public boolean clipHandles = false;
    /**
     * While this is true and the resizer is resizable, setFrame leaves the handles' visibility as
     * it is instead of showing them.
     */
    public boolean dragging = false;
    ContainerView _bottomHandleContainer;
    HandleView _bottomHandle;
    ContainerView _rightHandleContainer;
    HandleView _rightHandle;
    ContainerView _cornerHandleContainer;
    HandleView _cornerHandle;
    /**
     * The unexpanded rectangle last passed to sizeToFrame, before the handle margin is added.
     */
    CGRect _lastFrame;
    GestureDetector _cornerGesture;
    GestureDetector _bottomGesture;
    GestureDetector _rightGesture;

    public IGFlowLayoutResizer(Context context) {
        super(context);

        // Child clipping stops handle containers that reach past this view's bounds, as they do in
        // clip-handle mode, from drawing outside it.
        setClipChildren(true);

        _border = new ViewWithBorders(context);
        // Border stroke width in pixels, 4 scaled by density; setFrame uses it to pull the handle
        // containers inward.
        _border.borderWidth = 4 * StyleSettingsHelper.helper.density;
        addView(_border);

        // Each handle sits in its own container, so the circle, half the container's size, is
        // centered with a margin around it.
        _bottomHandleContainer = new ContainerView(context);
        addView(_bottomHandleContainer);
        _bottomHandle = new HandleView(context);
        _bottomHandleContainer.addView(_bottomHandle);

        _rightHandleContainer = new ContainerView(context);
        addView(_rightHandleContainer);
        _rightHandle = new HandleView(context);
        _rightHandleContainer.addView(_rightHandle);

        _cornerHandleContainer = new ContainerView(context);
        addView(_cornerHandleContainer);
        _cornerHandle = new HandleView(context);
        _cornerHandleContainer.addView(_cornerHandle);

        // There are three detectors, one per handle; their listeners return false from every
        // boolean callback, so none reports an event as consumed.
        _cornerGesture = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }
        });

        _bottomGesture = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }
        });

        _rightGesture = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }
        });

        // This runs after the handles exist because setColor writes their color; _handleColor is
        // still 0 here, so the handles take this color too.
        setColor(Color.argb(255, 58, 190, 232));
    }

    /**
     * Tests the location against the right, corner and bottom containers in that order, returning
     * true on the first one validatePoint accepts and false if none does.
     */
    public boolean pointInside(CGPoint location) {
        if (validatePoint(location, _rightHandleContainer))
            return true;
        if (validatePoint(location, _cornerHandleContainer))
            return true;
        if (validatePoint(location, _bottomHandleContainer))
            return true;
        return false;
    }

    public boolean validatePoint(CGPoint location, View container) {
        return false;
    }

    public float getBorderWidth() {
        return _border.borderWidth;
    }
    public void setBorderWidth(float value) {
        _border.borderWidth = value;
    }

    public int getColor() {
        return _color;
    }
    /**
     * The border always takes this color. The handles take it only while the handle color is
     * 0, so a handle color set earlier is kept.
     */
    public void setColor(int value) {
        _color = value;
        _border.borderColor = value;
        if (_handleColor == 0) {
            _rightHandle.color = _bottomHandle.color = _cornerHandle.color = value;
        }
    }

    public int getHandleColor() {
        return _handleColor;
    }
    /**
     * A value of 0 makes the handles take the color set by setColor.
     */
    public void setHandleColor(int value) {
        _handleColor = value;
        // Example: with _handleColor 0, all three handles get _color from setColor; any other
        // value is used as it is.
        int color = _handleColor == 0 ? _color : _handleColor;
        _rightHandle.color = _bottomHandle.color = _cornerHandle.color = color;
    }

    public float getHandleSize() {
        return _handleSize;
    }
    /**
     * Only stores the size; the border and handle containers move to it the next time setFrame or
     * sizeToFrame runs.
     */
    public void setHandleSize(float value) {
        _handleSize = value;
        if (getVisibility() == VISIBLE) {
        }
    }

    public void sizeToFrame(CGRect rect) {
        _lastFrame = rect;

        // In clip-handle mode no margin is added, so the resizer's frame equals the rectangle
        // passed in.
        float handleSize = clipHandles ? 0 : _handleSize;

        float retractFromBounds = handleSize / 2;

        // Example: handle size 36 and rect (100, 100, 200, 50) give a frame of (82, 82, 236, 86),
        // half a handle bigger on every side, so handles centered on the rectangle's edges fit
        // inside.
        CGRect newFrame = new CGRect(
            rect.x - retractFromBounds,
            rect.y - retractFromBounds,
            rect.width + handleSize,
            rect.height + handleSize
        );

        setFrame(newFrame);
    }

    @Override
    public void setFrame(CGRect frame) {

        // When the resizer is not resizable, all three handles are hidden; when it is resizable
        // and dragging, their current visibility is kept; otherwise all three are shown.
        if (!resizable) {
            _cornerHandle.setVisibility(View.INVISIBLE);
            _rightHandle.setVisibility(View.INVISIBLE);
            _bottomHandle.setVisibility(View.INVISIBLE);
        }
        else if (!dragging) {
            _cornerHandle.setVisibility(View.VISIBLE);
            _rightHandle.setVisibility(View.VISIBLE);
            _bottomHandle.setVisibility(View.VISIBLE);
        }

        this.frame = frame;

        float handleSize = clipHandles ? 0 : _handleSize;

        float retractFromBounds = handleSize / 2;

        // Undoes the sizeToFrame margin in local coordinates: a 236 by 86 frame with handle size
        // 36 gives a border of (18, 18, 200, 50), the original rectangle's size.
        _border.frame = new CGRect(
            retractFromBounds,
            retractFromBounds,
            this.frame.width - handleSize,
            this.frame.height - handleSize
        );


        float borderWidth = _border.borderWidth;
        // The handle circle takes half of its container and is centered in it
        float circleSize = _handleSize / 2;
        // With handle size 36 the circle frame is (9, 9, 18, 18) inside each 36 by 36 container;
        // all three handles share this one rectangle object.
        CGRect handleFrame = new CGRect(circleSize / 2, circleSize / 2, circleSize, circleSize);

        _bottomHandle.frame = _rightHandle.frame = _cornerHandle.frame = handleFrame;

        // In clip mode the border fills the whole frame and the containers are centered on its
        // edges, partly outside the view; otherwise they sit inside the margin.
        if (clipHandles) {
            // Example for a 200 by 50 frame, handle 36 and border 4: corner (178, 28), bottom (82,
            // 30), right (180, 7).
            _cornerHandleContainer.frame = new CGRect(
                this.frame.width - (_handleSize / 2 + borderWidth),
                this.frame.height - (_handleSize / 2 + borderWidth),
                _handleSize,
                _handleSize
            );

            _bottomHandleContainer.frame = new CGRect(
                _border.frame.width / 2 - _handleSize / 2,
                this.frame.height - (_handleSize / 2 + borderWidth / 2),
                _handleSize,
                _handleSize
            );

            _rightHandleContainer.frame = new CGRect(
                this.frame.width - (_handleSize / 2 + borderWidth / 2),
                _border.frame.height / 2 - _handleSize / 2,
                _handleSize,
                _handleSize
            );
        } else {
            // Example for a 236 by 86 frame, handle 36 and border 4: corner (198, 48), bottom
            // (100, 48) starting at the border's mid-width, right (198, 25) starting at its
            // mid-height.
            _cornerHandleContainer.frame = new CGRect(
                this.frame.width - (_handleSize + borderWidth / 2),
                this.frame.height - (_handleSize + borderWidth / 2),
                _handleSize,
                _handleSize
            );

            _bottomHandleContainer.frame = new CGRect(
                _border.frame.width / 2 ,
                this.frame.height - (_handleSize + borderWidth / 2),
                _handleSize,
                _handleSize
            );

            _rightHandleContainer.frame = new CGRect(
                this.frame.width - (_handleSize + borderWidth / 2),
                _border.frame.height / 2 ,
                _handleSize,
                _handleSize
            );
        }

        // The frames above are only stored; the layout pass runs onMeasure, which re-measures each
        // child from its new frame.
        requestLayout();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            // Every child added here must implement IFramedView, otherwise this cast throws
            // ClassCastException.
            measureView(v, ((IFramedView) v).getFrame());
        }
    }

    /**
     * Holds one HandleView. setFrame sets its frame in the resizer's coordinates, and it measures
     * its child from that child's frame in the same way the resizer does.
     */
    public class ContainerView extends ImprovedViewGroup implements IFramedView {

        public ContainerView(Context context) {
            super(context);
        }

        public CGRect frame;

        @Override
        public CGRect getFrame() {
            return frame;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                measureView(v, ((IFramedView) v).getFrame());
            }
        }
    }

    /**
     * Round handle painted in its color field, which setColor or setHandleColor assign; setFrame
     * assigns its frame.
     */
    public class HandleView extends View implements IFramedView {
        public HandleView(Context context) {
            super(context);
        }

        public CGRect frame;

        @Override
        public CGRect getFrame() {
            return frame;
        }

        public int color;

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // The radius is half the side. A 36 px side gives radius 18, centered
            // at (18,18).
            float radius = Math.min(getWidth(), getHeight()) / 2.0f;
            float inner = radius;
            paint.setColor(color);
            // The circle fills the view edge to edge, since inner equals the radius.
            canvas.drawCircle(radius, radius, inner, paint);
        }
    }
}
