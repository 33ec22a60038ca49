/*
 * Scrolls its child views by handing touch input to a ScrollEventProcessor and repositioning the
 * children whenever that helper reports a new offset. setup creates the helper and registers this
 * view as its delegate, so it must run before any other member is used. The helper calls back
 * through scrollPositionUpdated. That method moves every child to the negated content offset at
 * the content size, then calls the onScrollChanged hook. setContentSize also repositions the
 * children at once.
 */
package com.lorvotor.controls;

import android.view.View;

public class CPScrollViewBase extends CPViewBase implements ScrollEventProcessorDelegate {
    protected ScrollEventProcessor _scrollHelper;

    public CPScrollViewBase() {
        super();
    }

    public void setup() {
        super.setup();

        _scrollHelper = new ScrollEventProcessor();
        // Without this back-link the helper could not call scrollPositionUpdated, and children
        // would not move while scrolling.
        _scrollHelper.scrollHelperDelegate = this;
        // Children are placed at negative offsets and can extend past this view, so drawing is
        // clipped to its bounds.
        setClipToBounds(true);
    }

    @Override
    protected boolean getRequiresTouchSlopForMove() {
        return true;
    }

    @Override
    protected boolean handlesUIInteraction() {
        return true;
    }

    public void setContentSize(int width, int height) {
        _scrollHelper.setContentSize(width, height);
        positionChildren();
    }

    public int getContentOffsetX() {
        return (int)_scrollHelper.getContentOffsetX();
    }

    public int getContentOffsetY() {
        return (int) _scrollHelper.getContentOffsetY();
    }

    public int getContentWidth() {
        return (int) _scrollHelper.getContentWidth();
    }

    public int getContentHeight () {
        return (int) _scrollHelper.getContentHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        _scrollHelper.scrollTo(x, y);
    }

    public void onScrollChanged(final int x, final int y) { }

    public void forceMeasureAndLayout() { }

    public void setScrollBarVisiblitity(boolean horizontal, boolean vertical) {}

    /**
     * Returns the value it was given rather than reading it back from the helper.
     */
    public boolean setAlwaysBounceVertical(boolean value) {
        _scrollHelper.setAlwaysBounceVertical(value);
        return value;
    }

    public boolean getAlwaysBounceVertical() {
        return _scrollHelper.getAlwaysBounceVertical();
    }


    public double getViewportWidth() {
        return getCurrentWidth();
    }

    public double getViewportHeight() {
        return getCurrentHeight();
    }

    public void scrollPositionUpdated() {
        positionChildren();
        onScrollChanged((int) _scrollHelper.getContentOffsetX(), (int) _scrollHelper.getContentOffsetY());
    }

    private void positionChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child gets the whole content size, shifted by the negated offset; with offset
            // (0, 120) and content 300 by 900, a child lands at (0, -120) sized 300 by 900.
            measureView(child,
                    -(int) _scrollHelper.getContentOffsetX(),
                    -(int) _scrollHelper.getContentOffsetY(),
                    (int) _scrollHelper.getContentWidth(),
                    (int) _scrollHelper.getContentHeight());
        }
    }

    protected boolean handleMouseDown(int x, int y) {
        _scrollHelper.handleMouseDown(x,y);
        // The press is reported as handled whatever the helper does with it.
        return true;
    }

    protected boolean handleMouseMove(int x, int y) {
        return _scrollHelper.handleMouseMove(x,y);
    }

    protected boolean handleMouseUp(int x, int y) {
        _scrollHelper.handleMouseUp();
        return true;
    }
}
