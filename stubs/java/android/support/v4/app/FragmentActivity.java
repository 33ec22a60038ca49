/*
 * Stand-in for the Android support library's FragmentActivity, which no registry serves as a jar.
 * The app calls only the framework Activity's members on it.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
