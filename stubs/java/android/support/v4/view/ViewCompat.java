/*
 * Stand-in for the Android support library's ViewCompat, which no registry serves as a jar.
 * It hands on to the framework's View.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
