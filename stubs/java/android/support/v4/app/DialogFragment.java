/*
 * Stand-in for the Android support library's DialogFragment, which no registry serves as a jar.
 * It hands on to the framework's DialogFragment.
 */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
