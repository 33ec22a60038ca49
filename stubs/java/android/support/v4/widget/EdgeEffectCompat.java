/*
 * Stand-in for the Android support library's EdgeEffectCompat, which no registry serves as a jar.
 * It hands on to the framework's EdgeEffect.
 */
package android.support.v4.widget;

import android.content.Context;
import android.widget.EdgeEffect;

public class EdgeEffectCompat extends EdgeEffect {

    public EdgeEffectCompat(Context context) {
        super(context);
    }
}
