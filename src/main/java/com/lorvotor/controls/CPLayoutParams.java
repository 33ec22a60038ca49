/*
 * Stores a child's frame and opacity and can animate them. Call prepareForAnimation, then set the
 * target frame. On each frame, read getX, getY, getW, getH and getOpacity with a progress from 0
 * to 1. End with finishedAnimating.
 */
package com.lorvotor.controls;

import android.view.ViewGroup;

public class CPLayoutParams extends ViewGroup.LayoutParams {
    private int _x, _y, _w, _h;
    private int _fx, _fy, _fw, _fh;
    private int _tx, _ty, _tw, _th;
    private double _opacity = 1d;
    private double _toOpacity, _fromOpacity;
    private boolean _isAnimating;

    public CPLayoutParams(int width, int height) {
        super(width, height);
    }

    public CPLayoutParams() {
        super(0, 0);
    }

    /**
     * While animating, this only moves the targets; the current frame changes as progress is read.
     */
    public void set(int x, int y, int w, int h, double opacity) {
        if (_isAnimating) {
            _tx = x;
            _ty = y;
            _tw = w;
            _th = h;
            _toOpacity = opacity;
        } else {
            _x = x;
            _y = y;
            _w = w;
            _h = h;
            _opacity = opacity;
        }
    }

    public void prepareForAnimation() {
        _tx = _fx = _x;
        _ty = _fy = _y;
        _tw = _fw = _w;
        _th = _fh = _h;
        _toOpacity = _fromOpacity = _opacity;
        _isAnimating = true;
    }

    public void finishedAnimating(boolean updateFrame) {
        _isAnimating = false;
        if (updateFrame) {
            _x = _tx;
            _y = _ty;
            _w = _tw;
            _h = _th;
            _opacity = _toOpacity;
        }
    }

    public boolean getIsAnimating() {
        return _isAnimating;
    }

    public int getX(double percent) {
        // Each getter writes the interpolated value back. After finishedAnimating(false) the frame
        // stays at the last sampled progress, while true snaps it to the targets.
        if (_isAnimating)
            _x = transition(_fx, _tx, percent);
        return _x;
    }

    public int getY(double percent) {
        if (_isAnimating)
            _y = transition(_fy, _ty, percent);
        return _y;
    }

    public int getW(double percent) {
        if (_isAnimating)
            _w = transition(_fw, _tw, percent);
        return _w;
    }

    public int getH(double percent) {
        if (_isAnimating)
            _h = transition(_fh, _th, percent);
        return _h;
    }

    public double getOpacity(double percent) {
        if (_isAnimating)
            _opacity = transitionDouble(_fromOpacity, _toOpacity, percent);
        return _opacity;
    }

    public double transitionDouble(double from, double to, double p) {
        return from + (to - from) * p;
    }

    /**
     * The cast truncates toward zero: from 0 to 5 at 0.5 gives 2, and from 0 to -5 gives -2.
     */
    public int transition(int from, int to, double p) {
        return (int)(from + (to - from) * p);
    }
}
