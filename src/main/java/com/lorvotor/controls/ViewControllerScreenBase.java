package com.lorvotor.controls;

/**
 * Base of the full-screen view controllers. A screen tells whether its content scrolls and turns
 * its text keys into the words it shows.
 */
public class ViewControllerScreenBase extends ViewControllerBase {

    protected boolean getUseScrollView() {
        return false;
    }

    protected String localizeText(String key) {
        return key;
    }
}
