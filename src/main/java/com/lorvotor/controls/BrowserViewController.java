package com.lorvotor.controls;

import android.view.View;

/**
 Base view controller that loads its request once the view has non-zero bounds.
 */
public abstract class BrowserViewController extends ViewControllerBase {
    /**
     Gets the browser view.
     */
    public Object getBrowser() {
        return getView();
    }

    public void viewWillAppear(boolean animated) {
        // call super first
        super.viewWillAppear(animated);
    }

    public void viewWillDisappear(boolean animated) {
        // call super first
        super.viewWillDisappear(animated);
    }

    public void setup() {
        // call super first
        super.setup();
    }

    public void layoutSubviews(int boundsWidth, int boundsHeight) {
        // call super first
        super.layoutSubviews(boundsWidth, boundsHeight);

        // check for previous load
        this.ensureRequest();

        // size and position the child views
        int count = this.getView().getChildCount();
        // Every child is measured to fill the full bounds from the origin.
        for (int i = 0; i < count; i++) {
            View view = this.getView().getChildAt(i);
            this.measureView(view, 0, 0, boundsWidth, boundsHeight);
        }
    }

    /**
     * Layout can run before the view has a size, so loading waits until both dimensions are
     * positive. _requestLoaded limits it to one load.
     */
    private void ensureRequest() {
        // ensure bounds are non-zero
        if (_requestLoaded == false && getView().getCurrentHeight() > 0 && getView().getCurrentWidth() > 0) {
            this.handleLoad();
        }
    }

    /**
     Whether the request has already been loaded.
     */
    boolean _requestLoaded = false;

    private void handleLoad() {
        // Set before loadRequest, so a layout pass triggered during loading does not start a
        // second load.
        _requestLoaded = true;
        // call the abstract implementation of loadRequest
        this.loadRequest();
    }

    /**
     * Called once per controller, on the first layout pass with non-zero bounds.
     */
    protected abstract void loadRequest();
}
