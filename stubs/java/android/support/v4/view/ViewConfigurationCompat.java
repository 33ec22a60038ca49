/*
 * Stand-in for the Android support library's ViewConfigurationCompat, which no registry serves as
 * a jar. It hands on to the framework's ViewConfiguration.
 */
package android.support.v4.view;

import android.view.ViewConfiguration;

public class ViewConfigurationCompat {

    public static int getScaledPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
