package com.lorvotor.reportplus.UI.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lorvotor.reportplus.Utils.ActivityBackPressedCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of NavigationViewGroup screens. The last entry in _views is on top and index 0 is the
 * root. Push and pop slide the two views sideways over 350 ms.
 */
@SuppressLint("ViewConstructor")
public class NavigationController extends ImprovedViewGroup
{
    public NavigationController(Context c, NavigationViewGroup root)
    {
        super(c);
        init();
        // The root is pushed without animation. With an empty stack, push turns animation off
        // anyway and sets _transitionPercent to 1.
        pushNavigationView(root, false);
    }

    ArrayList<NavigationViewGroup> _views = new ArrayList<NavigationViewGroup>();

    boolean _isPushTransition;
    boolean _isInit;

    /**
     * Guarded by _isInit so repeated calls keep the same animation object.
     */
    public void init()
    {
        if (!_isInit)
        {
            _isInit = true;
            _transitionAnimation = new NavigationTransitionAnimation();
            _transitionAnimation.setDuration(350);
            _transitionAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            _transitionAnimation.setRepeatCount(0);
        }
    }

    public List<NavigationViewGroup> getNavigationViews()
    {
        return _views;
    }

    public NavigationViewGroup getRootViewGroup()
    {
        return _views.get(0);
    }

    public NavigationViewGroup getTopMostViewGroup()
    {
        return _views.get(_views.size() - 1);
    }

    /**
     * The root of the window's view tree, as the framework looks it up; the stack's root is
     * getRootViewGroup.
     */
    public View getRootView()
    {
        return super.getRootView();
    }

    /**
     * Views between the root and the top are dropped without animation, and only the top one is
     * popped. A single slide then goes from the top straight to the root. Does nothing with one
     * view or none.
     */
    public void popToRoot(boolean animate)
    {
        if (_views.size() > 1)
        {
            if (_views.size() > 2)
            {
                // Remove the views from the tree
                int c = _views.size() - 1;
                // Each pass removes index 1, so the list shifts down. c is fixed beforehand, so
                // the loop runs size - 2 times and leaves the root and the top. E.g. with size 5,
                // c is 4, three views are removed and size ends at 2.
                for (int i = 1; i < c; i++)
                {
                    NavigationViewGroup v = _views.get(1);
                    v.viewWillDisappear();
                    v.viewDidDisappear();
                    v.navigationController = null;
                    removeView(v);

                    _views.remove(1);
                }
            }

            // Do a single pop animation
            popNavigationView(animate);
        }
    }

    public void pushNavigationView(NavigationViewGroup newView)
    {
        pushNavigationView(newView, true);
    }

    public void pushNavigationView(NavigationViewGroup newView, boolean animate)
    {
        // Check for animation in progress
        if (_viewToHide != null || newView == null)
        {
            return;
        }

        newView.navigationController = this;
        if (_views.size() == 0)
        {
            animate = false;
        }
        else
        {
            // Set the new view that should go away
            _viewToHide = _views.get(_views.size() - 1);
        }

        // Add the new view to the list
        _views.add(newView);

        // The next view to display is the one we just added
        _viewToDisplay = newView;
        addView(_viewToDisplay);

        // The new view is already in _views here, so its viewWillAppear sees more than one view
        // and shows the back button.
        if (_viewToHide != null)
        {
            _viewToHide.viewWillDisappear();
        }

        _viewToDisplay.viewWillAppear();

        if (animate)
        {
            animateTransition(true);
        }
        else
        {
            // A percent of 1 means no transition, so onMeasure places the new view at x 0.
            _transitionPercent = 1;
        }
    }
    double _transitionPercent;
    public void animateTransition(boolean isPush)
    {
        _isPushTransition = isPush;
        _transitionPercent = 0;
        startAnimation(_transitionAnimation);
    }

    public void popNavigationView()
    {
        popNavigationView(true);
    }

    /**
     * Popping the only remaining view removes it at once, with no animation, and leaves the stack
     * empty.
     */
    public void popNavigationView(boolean animate)
    {
        // Ensure we are not animating
        ensureNotAnimating();

        if (_views.size() > 0)
        {
            int topMostViewGroupIndex = _views.size() - 1;
            _viewToHide = _views.get(topMostViewGroupIndex);
            _views.remove(topMostViewGroupIndex);

            topMostViewGroupIndex -= 1;

            if (topMostViewGroupIndex == -1)
            {
                cleanupPoppedNavigationView();
            }
            else
            {
                _viewToDisplay = _views.get(topMostViewGroupIndex);

                _viewToDisplay.forceLayout();
                _viewToDisplay.requestLayout();

                if (_viewToHide != null)
                {
                    _viewToHide.viewWillDisappear();
                }

                _viewToDisplay.viewWillAppear();

                if (animate)
                {
                    animateTransition(false);
                }
                else
                {
                    cleanupPoppedNavigationView();
                }
            }
        }
    }

    /**
     * Cancelling a pop finishes its removal now. After a cancelled push the hidden view stays a
     * child, since it is still in the stack.
     */
    private void ensureNotAnimating()
    {
        if (_viewToHide != null)
        {
            // Stop the animation if there is one in progress
            _transitionAnimation.cancel();
            if (!_isPushTransition)
            {
                cleanupPoppedNavigationView();
            }
        }
    }

    /**
     * Detaches _viewToHide from the tree and from this controller. _viewToHide must be non-null
     * here.
     */
    private void cleanupPoppedNavigationView()
    {
        removeView(_viewToHide);
        _viewToHide.navigationController = null;
        _viewToHide = null;
    }

    /**
     * Layout drives the slide. applyTransformation updates _transitionPercent and requests layout,
     * and here each view is offset by width * percent.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // If push transition, the one to the right if the to-view, the one to
        // the left is the to-hide view
        // If pop transition, the one to the left is to-view, the one to the
        // right is the to-hide view

        // Check for transition in progress
        if (_transitionPercent < 1 && _viewToDisplay != null && _viewToHide != null)
        {
            // Transition in progress
            if (_isPushTransition)
            {
                // E.g. width 1000 at percent 0.3: the new view is at x 700 and the old one at x
                // -300. Both end one width further left.
                measureView(_viewToDisplay, (int) (width - width * _transitionPercent), 0, width, height);
                measureView(_viewToHide, (int) (0 - width * _transitionPercent), 0, width, height);
            }
            else
            {
                // E.g. width 1000 at percent 0.3: the revealed view is at x -700 and the popped
                // view at x 300.
                measureView(_viewToDisplay, (int) (-width + width * _transitionPercent), 0, width, height);
                measureView(_viewToHide, (int) (0 + width * _transitionPercent), 0, width, height);
            }
        }
        else
        {
            if (_viewToDisplay != null)
            {
                // To show the final position of the to-show view
                measureView(_viewToDisplay, 0, 0, width, height);
                // Runs on every measure outside a transition, so viewDidAppear can fire many times
                // for the same view.
                _viewToDisplay.viewDidAppear();
            }

            if (_viewToHide != null)
            {
                // This ensures to-hide view has been animated before it gets
                // canceled from the tree
                _viewToHide.viewDidDisappear();

                // Move the to-hide view to the initial state
                if (_isPushTransition)
                {
                    // A view covered by a push stays a child, parked one width to the left, so a
                    // later pop can slide it back in.
                    measureView(_viewToHide, -width, 0, width, height);
                    _viewToHide = null;
                }
                else
                {
                    cleanupPoppedNavigationView();
                }
            }
        }
    }

    public boolean onBackPressed(ActivityBackPressedCallback callback)
    {
        boolean result = true;
        // With only the root left, the back press falls through to the base class.
        if (getNavigationViews().size() > 1)
        {
            popNavigationView(true);
        }
        else
        {
            result = super.onBackPressed(callback);
        }
        return result;
    }

    // Transition animation
    NavigationTransitionAnimation _transitionAnimation;

    NavigationViewGroup _viewToDisplay;
    NavigationViewGroup _viewToHide;

    public class NavigationTransitionAnimation extends Animation
    {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            super.applyTransformation(interpolatedTime, t);

            // interpolatedTime already follows the accelerate-decelerate curve and runs from 0 to
            // 1.
            _transitionPercent = interpolatedTime;

            // Layout the views
            requestLayout();
        }
    }
}
