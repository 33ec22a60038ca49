/*
 * Stand-in for the in-app survey SDK whose resources R.java lists (wootric_*). There is no survey
 * service here, so a survey is never due and nothing is shown.
 */
package com.wootric.androidsdk;

import android.app.Activity;

public class Wootric {

    public static Wootric init(Activity activity) {
        return new Wootric();
    }

    /**
     * Shows the survey over the activity when the service says one is due; it never is here.
     */
    public void survey() {
    }
}
