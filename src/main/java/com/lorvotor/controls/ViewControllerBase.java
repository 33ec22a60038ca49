/*
 * Turns the one-time viewDidLoad callback into a fixed sequence of hooks for subclasses. The order
 * is: style the root view, set up nav bar buttons, load subviews, run an optional load animation,
 * then call loaded. The two-argument layoutSubviews forwards to a three-argument version that
 * subclasses override. close either pops from or dismisses through the navigation controller, or
 * asks the presenting controller to dismiss this one.
 */
package com.lorvotor.controls;

public class ViewControllerBase extends CPViewController {

    public void setup() {
        super.setup();
    }

    public void viewWillAppear(boolean animated) {
        super.viewWillAppear(animated);

        if(getNavigationController() != null) {
            // Hides the bar unless getHasNavBar returns true. The default here always returns
            // false, so a subclass must override it to show the bar.
            getNavigationController().setNavigationBarHidden(!getHasNavBar(), animated);
        }
    }

    /**
     * Whether this view controller shows its
     * navigation bar.
     */
    public boolean getHasNavBar() {
        return false;
    }

    public void createSubviews(CPViewBase container) {
    }

    public void setupNavBarButtons() {
    }

    public boolean getUseLoadAnimation() {
        return false;
    }

    /**
     * Lays subviews out in their starting state by passing firstLoad true. The return value tells
     * viewDidLoad whether to animate from that state to the final layout.
     */
    public boolean prepareForLoadAnimation(int w, int h) {
        layoutSubviews(w, h, true);

        return getUseLoadAnimation();
    }

    public void loadAnimation(int w, int h) {
        layoutSubviews(w, h, false);
    }

    public void finishedLoadAnimation() {
    }

    public void loadSubviews() {
    }

    public void viewDidLoad() {
        super.viewDidLoad();

        getView().setClipToBounds(true);
        getView().setBackgroundColor(ThemeManager.currentTheme().getNativeMainBackgroundColor());

        setupNavBarButtons();

        loadSubviews();

        // When this returns true, the one-second animation block lays out the final state and
        // finishedLoadAnimation runs in its completion. loaded is called after this block whether
        // or not the animation ran.
        if(prepareForLoadAnimation(getView().getCurrentWidth(), getView().getCurrentHeight())) {
            getView().animate(1.0, new ExecutionBlock() {
                @Override
                public void invoke() {
                    loadAnimation(getView().getCurrentWidth(), getView().getCurrentHeight());
                }

            }, new ExecutionBoolBlock() {
                @Override
                public void invoke(boolean finished) {
                    finishedLoadAnimation();
                }

            });
        }

        loaded();
    }

    public void layoutSubviews(int w, int h) {
        super.layoutSubviews(w, h);

        // Passes firstLoad false, so ordinary relayouts put subviews in their final positions.
        layoutSubviews(w, h, false);         
    }

    public void layoutSubviews(int w, int h, boolean firstLoad) {
        // override to lay out the subviews for the width and height
        // of this controller's view.
    }

    public void loaded() {
    }

    public void close() {
        close(true, null);
    }

    public void close(boolean animated) {
        close(animated, null);
    }

    public void close(boolean animated, ExecutionBlock handler) {
        if(getNavigationController() != null) {
            if(getNavigationController().getPresentingViewController() != null) {
                closeNavgiationPresentedVC(animated, handler);
            }
            else {
                // The pop is animated only when no handler is given. With a handler, the pop is
                // not animated and the handler runs right after it. The animated argument is
                // ignored on this path.
                boolean animatePop = handler == null;
                getNavigationController().popViewController(animatePop);

                if(handler != null) {
                    handler.invoke();
                }
            }

        }
        else 
        if(getPresentingViewController() != null) {
            // Without a navigation controller, the presenting controller dismisses this one. If
            // there is neither, close does nothing.
            getPresentingViewController().dismissViewController(animated, handler);
        }
    }

    protected void closeNavgiationPresentedVC(boolean animated, ExecutionBlock handler) {
        getNavigationController().getPresentingViewController().dismissViewController(animated, handler);
    }

}
