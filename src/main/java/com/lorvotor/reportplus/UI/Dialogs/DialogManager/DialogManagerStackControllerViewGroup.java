/*
 * Keeps a stack of DialogPageViewGroup pages and slides between them. A push brings the new page
 * in from the right while the old one leaves to the left, and a pop does the reverse. The
 * animation moves no views itself: each frame stores _transitionPercent and requests layout, and
 * onMeasure places both pages from that fraction. _dialogToDisplay and _dialogToHide are the two
 * pages in motion, and a popped page is notified and removed only once its transition ends. Back
 * presses pop a page, and popping the last page closes the dialog.
 */
package com.lorvotor.reportplus.UI.Dialogs.DialogManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.Utils.ActivityBackPressedCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogManagerStackControllerViewGroup extends ImprovedViewGroup {
    /**
     * Read and written through DialogManager.getGlobalSetting and addGlobalSetting, and dropped
     * together with this controller.
     */
    public HashMap<String, Object> globalSettings = new HashMap<>();

    public DialogManagerStackControllerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialogManagerStackControllerViewGroup(Context context) {
        super(context);
        init();
    }

    /**
     * The _isInit guard stops a repeat call from replacing the animation, which runs once for 250
     * ms with an accelerate-decelerate curve.
     */
    public void init() {
        if (!_isInit) {
            _isInit = true;
            _transitionAnimation = new DialogTransitionAnimation();
            _transitionAnimation.setDuration(250);
            _transitionAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            _transitionAnimation.setRepeatCount(0);
        }
    }


    public void dismiss() {
        DialogManager.closeDialog();
    }

    /**
     * Stored bottom to top; the last entry is the page currently shown.
     */
    ArrayList<DialogPageViewGroup> _dialogs = new ArrayList<>();
    DialogTransitionAnimation _transitionAnimation;
    /**
     * Runs from 0 to 1; at 1 or above, onMeasure treats the transition as finished.
     */
    double _transitionPercent;
    boolean _isPushTransition;
    DialogPageViewGroup _dialogToDisplay;
    DialogPageViewGroup _dialogToHide;
    boolean _isInit;

    public void pushDialog(DialogPageViewGroup newDialog) {
        pushDialog(newDialog, true);
    }

    /**
     * Ignored when newDialog is null or while an earlier transition still has a page to hide, so a
     * push during a running slide is dropped. The first page appears without animation because
     * there is no page to slide out.
     */
    public void pushDialog(DialogPageViewGroup newDialog, boolean addAnimationTransition) {
        if (_dialogToHide == null && newDialog != null) {
            if (_dialogs.size() == 0) {
                addAnimationTransition = false;
            }else{
                _dialogToHide = _dialogs.get(_dialogs.size() - 1);
            }

            // The popup title changes at the start of the push, before the slide begins.
            DialogManager.setTitle(newDialog.getHeaderText());

            _dialogs.add(newDialog);
            _dialogToDisplay = newDialog;
            addView(_dialogToDisplay);
            _dialogToDisplay.onPushed();

            if (addAnimationTransition) {
                animateTransition(true);
            } else {
                // With no animation, this is set to 1 so the next measure puts the new page at x 0
                // and releases any page being hidden.
                _transitionPercent = 1;
            }
        }
    }

    public void animateTransition(boolean isPush)
    {
        _isPushTransition = isPush;

        _transitionPercent = 0;
        // Starting the animation on this view makes each frame run
        // DialogTransitionAnimation.applyTransformation, which drives layout.
        startAnimation(_transitionAnimation);
    }

    public void popDialog() {
        popDialog(true);
    }

    public void popDialog(boolean addAnimationTransition) {
        // Cancels any running transition first; an unfinished pop has its page removed now, so
        // _dialogToHide can take the page that is about to leave.
        ensureNotAnimating();

        if (_dialogs.size() > 0) {
            int oldPageIdx = _dialogs.size() - 1;
            _dialogToHide = _dialogs.get(oldPageIdx);
            _dialogs.remove(oldPageIdx);
            int curPageIdx = oldPageIdx - 1;
            // When the last page is popped, it is notified and removed at once and then the whole
            // dialog is closed, with no animation.
            if (curPageIdx == -1) {
                cleanupPoppedDialog();
                dismiss();
            } else {
                _dialogToDisplay = _dialogs.get(curPageIdx);
                // Makes the page being revealed measure again, since it may have been parked
                // off-screen.
                _dialogToDisplay.forceLayout();
                _dialogToDisplay.requestLayout();

                DialogManager.setTitle(_dialogToDisplay.getHeaderText());

                if (addAnimationTransition) {
                    animateTransition(false);
                } else {
                    cleanupPoppedDialog();
                }
            }
        }
    }


    /**
     * Does anything only while a page is waiting to be hidden; after cancelling, an unfinished
     * push keeps its reference and an unfinished pop is cleaned up.
     */
    private void ensureNotAnimating() {
        if (_dialogToHide != null) {
            _transitionAnimation.cancel();

            if (!_isPushTransition) {
                cleanupPoppedDialog();
            }
        }

    }

    /**
     * Needs _dialogToHide to be non-null; it notifies the page, removes its view and clears the
     * reference.
     */
    private void cleanupPoppedDialog() {
        _dialogToHide.onPopped();
        removeView(_dialogToHide);
        _dialogToHide = null;
    }

    public class DialogTransitionAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // interpolatedTime already includes the interpolator and runs from 0 to 1; requesting
            // layout makes onMeasure place both pages again.
            _transitionPercent = interpolatedTime;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int wMS, int hMS) {
        super.onMeasure(wMS, hMS);

        int w = View.MeasureSpec.getSize(wMS);
        int h = View.MeasureSpec.getSize(hMS);

        // Example with w 1000 and percent 0.3: a push puts the new page at 700 and the old one at
        // -300, while a pop puts the new page at -700 and the old one at 300.
        if (_transitionPercent < 1 && _dialogToDisplay != null && _dialogToHide != null) {
            if (_isPushTransition) {
                int newX = (int) (((double) w) - (((double) w) * _transitionPercent));
                int oldX = (int) (0 - (((double) w) * _transitionPercent));

                measureView(_dialogToDisplay, newX, 0, w, h);
                measureView(_dialogToHide, oldX, 0, w, h);
            } else
            {
                int newX = (int) ((-((double) w)) + (((double) w) * _transitionPercent));
                int oldX = (int) (0 + (((double) w) * _transitionPercent));


                measureView(_dialogToDisplay, newX, 0, w, h);
                measureView(_dialogToHide, oldX, 0, w, h);
            }
        }else{
            // When no transition is running, the visible page fills the whole area.
            if (_dialogToDisplay != null) {
                measureView(_dialogToDisplay, 0, 0, w, h);
            }

            // After a push, the covered page is parked at -w and stays a child, though it is no
            // longer tracked; after a pop, the leaving page is removed.
            if (_dialogToHide != null) {
                if (_isPushTransition) {
                    measureView(_dialogToHide, -w, 0, w, h);
                    _dialogToHide = null;
                }else{
                    cleanupPoppedDialog();
                }
            }
        }


    }

    /**
     * Always reports the back press as handled and pops one page, which closes the dialog if it
     * was the last page.
     */
    @Override
    public boolean onBackPressed(ActivityBackPressedCallback callback) {
        popDialog();
        return true;
    }
}
