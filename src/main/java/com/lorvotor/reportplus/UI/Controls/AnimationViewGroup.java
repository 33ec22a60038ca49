/*
 * Container whose children carry AnimatedLayoutParams holding from and to rectangles, a percent
 * and an animating flag. animate runs a view animation on the whole group and marks every child as
 * animating with percent 0. When the animation ends, the shared listener resets them to percent 1.
 * animateChild does the same for one child with its own listener. updateAnimatedPosition moves a
 * child's frame between its from and to rectangles at currentAnimationTiming, and the onAnimation
 * hooks let subclasses react. Every path casts children's params to AnimatedLayoutParams.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.lorvotor.controls.IGViewGroup;

public class AnimationViewGroup extends ImprovedViewGroup {

    /**
     * Fraction read by updateAnimatedPosition. It starts at 1 (the end position), and animate and
     * animateChild reset it to 0; nothing in this class moves it forward.
     */
    public float currentAnimationTiming;
    public boolean isAnimating;
    Animation.AnimationListener _listener;

    public AnimationViewGroup(Context context) {
        super(context);
        setup();
    }

    public AnimationViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public AnimationViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }


    /**
     * Shared by all constructors. It creates the listener that animate attaches, which clears
     * isAnimating and resets every child's params before calling the subclass hook.
     */
    private void setup(){
        currentAnimationTiming = 1.0f;
        _listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                AnimationViewGroup.this.onAnimationStart(arg0);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isAnimating = false;
                updateChildrenIsAnimating(isAnimating);
                AnimationViewGroup.this.onAnimationEnd(arg0);
            }
        };
    }

    /**
     * Empty hooks for subclasses, called from both listeners; onAnimationTick is not called
     * anywhere in this class.
     */
    public void onAnimationStart(Animation a){
    }

    public void onAnimationEnd(Animation a){
    }

    public void onAnimationTick(Animation a, float percent){

    }

    public void animate(Animation animation){
        // A running animation is cleared before the new one starts, so one animation at a time
        // runs on this group.
        if (isAnimating){
            clearAnimation();
        }
        isAnimating = true;
        currentAnimationTiming = 0.0f;

        animation.setAnimationListener(_listener);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        updateChildrenIsAnimating(true);
        startAnimation(animation);
    }

    /**
     * Although it takes a child, the animation is started on the group itself. Only v's params are
     * flagged as animating, and v's own listener resets only those when it ends.
     */
    public void animateChild(Animation animation, View v){

        if (isAnimating){
            clearAnimation();
        }
        isAnimating = true;
        currentAnimationTiming = 0.0f;

        final View myView = v;

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
               AnimationViewGroup.this.onAnimationStart(arg0);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                isAnimating = false;

                AnimatedLayoutParams params = (AnimatedLayoutParams) myView.getLayoutParams();
                params.isAnimating = isAnimating;
                params.percent = isAnimating ? 0 : 1.0f;
                AnimationViewGroup.this.onAnimationEnd(arg0);
            }
        });
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatedLayoutParams params = (AnimatedLayoutParams) v.getLayoutParams();
        params.isAnimating = isAnimating;
        params.percent = isAnimating ? 0 : 1.0f;

        startAnimation(animation);
    }

    /**
     * Sets each child's flag and percent together: percent 0 while animating, 1 once finished.
     */
    private void updateChildrenIsAnimating(boolean isAnimating){
        int count = getChildCount();
        for(int i = 0;i<count;i++){
            View v = getChildAt(i);
            AnimatedLayoutParams params = (AnimatedLayoutParams) v.getLayoutParams();
            params.isAnimating = isAnimating;
            params.percent = isAnimating ? 0 : 1.0f;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Stops addView from accepting plain params, so the casts in this class hold for children
        // added with params.
        return p instanceof AnimatedLayoutParams;
    }

    @Override
    protected IGViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new AnimatedLayoutParams();
    }

    @Override
    protected IGViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        return new AnimatedLayoutParams(p.width, p.height);
    }


    /**
     * Per-child state: fromPosition and toPosition are the start and end frames, and percent is
     * the last fraction applied.
     */
    public class AnimatedLayoutParams extends IGViewGroup.LayoutParams {
        public Rect fromPosition;
        public Rect toPosition;
        public float percent;
        public boolean isAnimating;

        /**
         * Leaves fromPosition and toPosition unset, so callers assign both before
         * updateAnimatedPosition reads them.
         */
        public AnimatedLayoutParams(int width, int height){
            super(width, height);
        }

        public AnimatedLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
            // Both fields point to one Rect here, so from and to stay identical until one of them
            // is replaced.
            this.fromPosition = this.toPosition = new Rect();
        }
    }

    /**
     * The right and bottom of each Rect are used as width and height. Example: with from.top 0,
     * to.top 100 and timing 0.25, top is 25.
     */
    public void updateAnimatedPosition(View child){

        AnimatedLayoutParams params = (AnimatedLayoutParams) child.getLayoutParams();
        Rect from = params.fromPosition;
        Rect to = params.toPosition;

        params.percent = currentAnimationTiming;

        int top = calcPercent(from.top, to.top, currentAnimationTiming);
        int left = calcPercent(from.left, to.left, currentAnimationTiming);
        int width = calcPercent(from.right, to.right, currentAnimationTiming);
        int height = calcPercent(from.bottom, to.bottom, currentAnimationTiming);

        measureView(child, left, top, width, height);
    }

    /**
     * Linear interpolation cut toward zero: from 10 to 20 at percent 0.55 gives (int)15.5 = 15.
     */
    private int calcPercent(int from, int to, float percent){
        return (int) (from + ((to - from) * percent));
    }

}
