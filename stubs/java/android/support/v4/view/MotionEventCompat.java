/*
 * Stand-in for the Android support library's MotionEventCompat, which no registry serves as a jar.
 * It hands on to the framework's MotionEvent.
 */
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
