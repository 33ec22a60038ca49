package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Transparent layer over a widget that takes its taps, as clicks, and its sideways flings, which
 * go to flingListener with the horizontal velocity.
 */
public class SlideMenuContainerViewGroup extends ImprovedViewGroup {

    public interface OnFlingListener {
        boolean onFling(float velocity);
    }

    public OnFlingListener flingListener;
    GestureDetector _gestureDetector;

    public SlideMenuContainerViewGroup(Context context) {
        super(context);
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mainly horizontal fling counts.
                if (flingListener != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    return flingListener.onFling(velocityX);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (_gestureDetector.onTouchEvent(event)) {
            // A handled fling ends the gesture, so the lifted finger is no click.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
