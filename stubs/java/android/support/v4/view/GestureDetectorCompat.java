/*
 * Stand-in for the Android support library's GestureDetectorCompat, which no registry serves as a
 * jar. It hands on to the framework's GestureDetector.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;

public class GestureDetectorCompat extends GestureDetector {

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
