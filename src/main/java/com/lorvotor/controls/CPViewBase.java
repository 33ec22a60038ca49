/*
 * A base panel that tracks its own size, runs size listeners, and positions or animates its
 * children through their CPLayoutParams. The constructor runs internalSetup once, which creates
 * the animator and listener lists before calling the overridable setup. measureChildren reacts
 * only to a new size or a dirty flag, calling sizeChanged and then the size and after-size
 * listeners. animate prepares the children's params, runs a block that sets new frames, and lets
 * AnimationHelper call animationTick until animationFinished settles every child and calls the
 * completion block once.
 */
package com.lorvotor.controls;

import android.view.View;

import java.util.ArrayList;

public class CPViewBase extends NativePanel implements AnimationHelperDelegate {
    private double _duration;
    private ExecutionBoolBlock _finishAnimationBlock;
    AnimationHelper _animator;
    double _percent = 1.0;
    boolean _isInit;
    ArrayList _sizeChangedBlocks;
    ArrayList _afterSizeChangedBlocks;
    int _prevW;
    int _prevH;
    boolean _sizeIsDirty;

    // for moving along "easing curve"
    private double _easy_a;
    private double _easy_b;
    private double _easy_k;

    public CPViewBase() {
        super();
        // setup runs from here, before any subclass field initializers, so a subclass field with
        // an initializer overwrites whatever that subclass's setup assigned to it.
        internalSetup();
    }

    public int getCurrentX() {
        CPLayoutParams p = getParams(this);
        return (p == null) ? 0 : p.getX(1.0);
    }

    public int getCurrentY() {
        CPLayoutParams p = getParams(this);
        return (p == null) ? 0 : p.getY(1.0);
    }

    public int getCurrentWidth() {
        return _prevW;
    }

    public int getCurrentHeight() {
        return _prevH;
    }

    public void measureChildren(int w, int h) {
        // Repeating the last size does nothing unless calculateSizeToFit has set the dirty flag.
        if (_prevW != w || _prevH != h || _sizeIsDirty) {

            _sizeIsDirty = false;
            _prevW = w;
            _prevH = h;

            sizeChanged(_prevW, _prevH);
            notifySizeChanged();
        }
    }

    private void notifySizeChanged() {
        // Listeners are skipped while either dimension is 0, and all size listeners run before any
        // after-size listener.
        if (_prevH > 0 && _prevW > 0)
        {
            int sizeBlockCount = _sizeChangedBlocks.size();

            for (int i = 0; i < sizeBlockCount; i++) {
                SizeChangeBlock block = (SizeChangeBlock) _sizeChangedBlocks.get(i);
                block.invoke(_prevW, _prevH);
            }
        }

        notifyAfterSizeChanged();
    }

    private void notifyAfterSizeChanged() {
        if (_prevH > 0 && _prevW > 0) {
            int sizeBlockCount = _afterSizeChangedBlocks.size();

            for (int i = 0; i < sizeBlockCount; i++) {
                SizeChangeBlock block = (SizeChangeBlock) _afterSizeChangedBlocks.get(i);
                block.invoke(_prevW, _prevH);
            }
        }
    }

    public void forceLayout() {
        int w = _prevW;
        int h = _prevH;

        // Zeroing the stored size makes measureChildren rerun sizeChanged for the same size; a
        // size that was already 0 by 0 still matches, so only the dirty flag would trigger it.
        _prevH = 0;
        _prevW = 0;

        measureChildren(w, h);
        layoutChildren();
    }

    protected void layoutChildren() {
        layoutChildren(_percent, false);
    }

    protected void layoutChildren(double percent, boolean invokedFromAnimation) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CPLayoutParams p = getParams(child);
            // Children whose params report animating are positioned here only when the call comes
            // from an animation tick, so ordinary layout passes do not snap them to their target
            // frame.
            if (p.getIsAnimating()) {
                if (invokedFromAnimation) {
                    layoutChildRecursive(child, p, percent);
                }
            } else {
                layoutChild(child, p, percent);
            }
        }
    }

    public void layoutChildrenRecursive(double percent) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CPLayoutParams p = getParams(child);
            layoutChildRecursive(child, p, percent);
        }
    }

    private void internalSetup() {
        if (!_isInit) {
            _isInit = true;
            _animator = new AnimationHelper(this);
            _sizeChangedBlocks = new ArrayList();
            _afterSizeChangedBlocks = new ArrayList();

            // With a = -0.75 and b = 1.5, the curve at t = 1 sums to 0.75, so k = 4/3 scales the
            // curve to end at exactly 1.
            _easy_a = -0.75;
            _easy_b = 1.5;

            // k = 1/ (a * 1^2 + b * 1)
            _easy_k = 1.0 / (_easy_a * Math.pow(1.0, 2.0) + _easy_b * 1.0);
            setup();
        }
    }

    public void setup() {
    }

    public void sizeChanged(int w, int h) {
    }

    public void animate(double duration, ExecutionBlock animate, ExecutionBoolBlock completed) {
        _finishAnimationBlock = completed;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CPLayoutParams p = getParams(child);
            // Params are prepared before the block runs, so measureView calls inside the block
            // update only the stored frame for children whose params report animating.
            p.prepareForAnimation();
        }

        // The duration is stored multiplied by 1000, and animationDuration returns this value to
        // the animator.
        _duration = 1000.0 * duration;
        animate.invoke();

        _percent = 0.0;
        _animator.start();
    }

    public double animationDuration() {
        return _duration;
    }

    public void animationTick(double percent) {
        _percent = percent;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CPLayoutParams p = getParams(child);

            // Each tick resizes every child to its interpolated width and height before
            // layoutChildren positions the animating ones.
            measureChild(child, p.getW(percent), p.getH(percent));
        }

        layoutChildren(percent, true);
    }

    public void animationFinished() {
        _percent = 1.0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CPLayoutParams p = getParams(child);
            p.finishedAnimating(true);
        }

        layoutChildren(1.0, false);

        if (_finishAnimationBlock != null) {
            ExecutionBoolBlock action = _finishAnimationBlock;
            // Cleared before invoking, so a new animate started from the completion block keeps
            // its own completion block.
            _finishAnimationBlock = null;

            action.invoke(true);
        }
    }

    public void measureView(View elem, int x, int y, int w, int h) {
        measureView(elem, x, y, w, h, this.getAlpha());
    }

    public void measureView(View elem, int x, int y, int w, int h, double opacity) {
        CPLayoutParams p = getParams(elem);

        // Negative sizes are clamped, so a width of -10 is stored and applied as 0.
        if (w < 0) {
            w = 0;
        }

        if (h < 0) {
            h = 0;
        }

        p.set(x, y, w, h, opacity);

        // For an animating child only the stored frame changes, and later animation ticks apply
        // it.
        if (!p.getIsAnimating()) {
            measureChild(elem, x, y, w, h, opacity);
            measureChild(elem, w, h);
            layoutChild(elem, p, 1.0);
        }
    }

    public void registerAfterSizeChangedListener(SizeChangeBlock block) {
        _afterSizeChangedBlocks.add(block);
    }

    public void unregisterAfterSizeChangedListener(SizeChangeBlock block) {
        _afterSizeChangedBlocks.remove(block);
    }

    public void registerSizeChangedListener(SizeChangeBlock block) {
        _sizeChangedBlocks.add(block);
    }

    public void unregisterSizeChangedListener(SizeChangeBlock block) {
        _sizeChangedBlocks.remove(block);
    }

    public void calculateSizeToFit() {
        // Marks the size dirty so the next measureChildren reruns sizeChanged and the listeners
        // even if the size is unchanged.
        _sizeIsDirty = true;

        super.calculateSizeToFit();
    }
}
