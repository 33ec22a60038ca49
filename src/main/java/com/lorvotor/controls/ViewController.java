package com.lorvotor.controls;

/**
 * Owns a lazily created root view and presents at most one child controller modally at a time.
 */
public class ViewController {

    /**
     * setup() is called from here, so a subclass override runs before that subclass's own field
     * initializers.
     */
    public ViewController() {
        internalSetup();
    }

    boolean _isInit;

    /**
     * The guard keeps setup() to one call per instance. FULL_SCREEN is set first so that setup()
     * overrides can replace it.
     */
    private void internalSetup() {
        if(!_isInit) {
            _isInit = true;
            setModalPresentationStyle(ViewControllerModalPresentationStyle.FULL_SCREEN);
            setup();
        }
    }

    /**
     * This is only called once: on initialization.
     * Just use this to set up any required variables.
     * Use {@link #loadView()} to create your view
     * and set up sub views. To get things like your actual root view size, use {@link #layoutSubviews(int, int)}
     */
    public void setup() {
        // Both lists exist only if this runs, so an override that skips super.setup() leaves the
        // bar item getters returning null.
        _rightBarButtonItems = new java.util.ArrayList();
        _leftBarButtonItems = new java.util.ArrayList();

    }

    java.util.ArrayList _rightBarButtonItems;

    /**
     * A view controller can set its own navigations bar items.
     * A navigation controller will automatically read these values,
     * so if you add them, then drop this view controller into a
     * {@link com.lorvotor.controls.CPNavigationViewController}, then they will show up as you would expect
     * @return a mutable ArrayList containing the Right navigations bar items.
     */
    public java.util.ArrayList getRightNavBarItems() {
        return _rightBarButtonItems;
    }

    java.util.ArrayList _leftBarButtonItems;

    /**
     * A view controller can set its own navigations bar items.
     * A navigation controller will automatically read these values,
     * so if you add them, then drop this view controller into a
     * {@link com.lorvotor.controls.CPNavigationViewController}, then they will show up as you would expect
     * @return a mutable ArrayList containing the Left navigations bar items.
     */
    public java.util.ArrayList getLeftNavBarItems() {
        return _leftBarButtonItems;
    }

    CPViewBase _view;

    /**
     * Only replaces the field. The size listener is attached in ensureViewCreated, so a view set
     * after creation gets no listener.
     */
    public CPViewBase setView(CPViewBase value) {
        this._view = value;
        return value;
    }

    /**
     * Gets the view that this ViewController controls.
     * Do not call this from a constructor.
     * @return The view that this ViewController controls.
     */
    public CPViewBase getView() {
        ensureViewCreated();
        return _view;
    }

    CPViewBase _titleView;

    public CPViewBase setTitleView(CPViewBase value) {
        _titleView = value;
        notifyNavBarOfChange();
        return value;
    }

    public CPViewBase getTitleView() {
        return _titleView;
    }

    boolean _viewCreated;

    /**
     * You usually don't call this. You should let the
     * getView() method call it if it's needed.
     */
    protected void ensureViewCreated() {
        // Runs once. If loadView() leaves _view null, a plain CPViewBase is used instead.
        if(!_viewCreated) {
            loadView();

            if(_view == null) {
                _view = new CPViewBase();
            }

            // Each root size change first tries to fire viewDidLoad and then relays the layout.
            _view.registerSizeChangedListener(new SizeChangeBlock() {
                @Override
                public void invoke(int w, int h) {
                    rootViewSizeChanged(w, h);
                }

            });

            // The flag is set only after the listener is registered, so an exception in loadView()
            // leaves creation to be retried on the next call.
            _viewCreated = true;
        }
    }

    private void rootViewSizeChanged(int w, int h) {
        // This must precede layoutSubviews so that viewDidLoad always runs before the first layout
        // at a non-zero size.
        ensureViewLoaded();
        layoutSubviews(w, h);
    }

    /**
     * This is called whenever the size of this views
     * root view changes. Generally, you will want to
     * override this, and adjust the UI manually to
     * reflect this.
     *
     * This will only be triggered when the root view
     * bounds change.
     *
     * @param w The new width
     * @param h The new height
     */
    public void layoutSubviews(int w, int h) {
        // Subclasses that call super can rely on getView() returning a view afterwards.
        ensureViewCreated();
    }

    boolean _viewLoaded;

    /**
     * If the view has NOT loaded yet and has a
     * non-zero size, then this will call viewDidLoad().
     *
     * It MUST call this before doing any
     * layout.
     */
    protected void ensureViewLoaded() {
        // A zero width or height defers viewDidLoad to a later size change. The flag is set before
        // the call, so re-entry from viewDidLoad cannot repeat it.
        if(!_viewLoaded && _view != null && _view.getCurrentWidth() != 0 && _view.getCurrentHeight() != 0) {
            _viewLoaded = true;

            viewDidLoad();
        }
    }

    /**
     * Returns true if the views viewDidLoad has
     * already been called, false if it has
     * not.
     * @return True if the view has been loaded, false if it hasn't.
     */
    protected boolean viewHasLoaded() {
        return _viewLoaded;
    }

    /**
     * This will be called the first time getView() is called.
     * As a result, NEVER call this directly.
     *
     * If you need to customize the main root view, then override
     * this in a subclass, and set "_view" to your view.
     */
    public void loadView() {
        setView(new CPViewBase());
    }

    private CPNavigationViewController _navigationController;

    /**
     * This MUST only be set by the navigation controller.
     * @return The Navigation Controller.
     */
    public CPNavigationViewController setNavigationController(CPNavigationViewController value) {
        _navigationController = value;
        return value;
    }

    public CPNavigationViewController getNavigationController() {
        return _navigationController;
    }

    private ViewControllerModalPresentationStyle _modalPresentationStyle;

    public ViewControllerModalPresentationStyle setModalPresentationStyle(ViewControllerModalPresentationStyle value) {
        this._modalPresentationStyle = value;
        return value;
    }
    
    /**
     * This is the style that this view controller will be displayed when modally displayed.
     * @return The modal presentation style of this view controller.
     */
    public ViewControllerModalPresentationStyle getModalPresentationStyle() {
        return _modalPresentationStyle;
    }

    String _title;

    public String setTitle(String value) {
        _title = value;
        notifyNavBarOfChange();
        return value;
    }

    /**
     * Gets the title of this view controller, this is also the name that a tab widget will use for the tab.
     * @return The title.
     */
    public String getTitle() {
        return _title;
    }

    protected void notifyNavBarOfChange() {
        // called when the title or the title view changes.
    }

    private ViewController _presentingViewController;

    public ViewController setPresentingViewController(ViewController value) {
        _presentingViewController = value;
        return value;
    }

    public ViewController getPresentingViewController() {
        return _presentingViewController;
    }

    /**
     * Called everytime this view controller is about to be displayed
     * @param animated True if this will be animated.
     */
    public void viewWillAppear(boolean animated) {
    }

    /**
     * Called everytime this view controller has been displayed
     * @param animated True if this was animated.
     */
    public void viewDidAppear(boolean animated) {
    }

    /**
     * Called everytime this view controller is about to go away.
     * @param animated True if this will be animated.
     */
    public void viewWillDisappear(boolean animated) {
    }

    /**
     * Called everytime this view controller has finished hiding.
     * @param animated True if this was animated.
     */
    public void viewDidDisappear(boolean animated) {
    }

    /**
     * This will be called the first time the root view has a non-zero size.
     * The view's bounds will have been set up properly, and you will have
     * a valid current width and height to work with.
     *
     * This will ONLY be called ONCE.
     */
    public void viewDidLoad() {
    }

    ViewController _presentedViewController;

    public ViewController getPresentedViewController() {
        return _presentedViewController;
    }

    SizeChangeBlock _presentedVCSizeChangedBlock;

    CPInteractionView _presentedFormInterceptView;

    /**
     * Presents a view controller.
     *
     * @param vc The view controller to present
     * @param animated True if it should be animated.
     * @param completion A block to be run when the animation
     *        has completed. If animated is false, this will
     *        be run immediately afterwards.
     */
    public void presentViewController(ViewController vc, boolean animated, final ExecutionBlock completion) {
        // Holds vc and completion for the animation callbacks, which run after this method
        // returns.
        PresentViewControllerClosure closure = new PresentViewControllerClosure();
        closure.vc = vc;
        closure.completion = completion;

        // While a controller is already presented, further calls are ignored and their completion
        // never runs.
        if(_presentedViewController == null) {
            // The size block and the intercept view are built once and reused for every
            // presentation.
            if(_presentedVCSizeChangedBlock == null) {
                _presentedVCSizeChangedBlock = new SizeChangeBlock() {
                    @Override
                    public void invoke(int w, int h) {
                        layoutPresentedView();
                    }

                };

                // semi-transparent view placed behind a form sheet
                // to cover the area that the form does not obscure.
                _presentedFormInterceptView = new CPInteractionView();
                _presentedFormInterceptView.setBackgroundColor(ColorUtility.convertToNative(ColorUtility.createColor(120, 0, 0, 0)));
                _presentedFormInterceptView.setHighlightMode(CPInteractionViewMode.CUSTOM);
            }

            // The presenter gets viewWillDisappear before the presented controller's view is
            // created or attached.
            viewWillDisappear(animated);

            // The back link is set before the presented controller's view is first requested, so
            // its loadView() can already reach this presenter.
            closure.vc.setPresentingViewController(this);
            _presentedViewController = closure.vc;

            if(closure.vc.getModalPresentationStyle() == ViewControllerModalPresentationStyle.CURRENT_CONTEXT || closure.vc.getModalPresentationStyle() == ViewControllerModalPresentationStyle.OVER_CURRENT_CONTEXT) {
                // add the presented view to this view and bring it to the front.
                // no intercept view is used here.
                getView().addView(closure.vc.getView());
                closure.vc.getView().bringToFront();
            }
            else 
            if(closure.vc.getModalPresentationStyle() == ViewControllerModalPresentationStyle.FULL_SCREEN || closure.vc.getModalPresentationStyle() == ViewControllerModalPresentationStyle.FORM_SHEET) {
                // Full-screen and form-sheet views attach to the topmost ancestor, so they cover
                // more than this controller's own view.
                CPViewBase root = NativeUIUtility.utility().getRootParent(getView());

                if(closure.vc.getModalPresentationStyle() == ViewControllerModalPresentationStyle.FORM_SHEET) {
                    // The intercept view is added before the form, so the form sits above it.
                    root.addView(_presentedFormInterceptView);
                }

                root.addView(closure.vc.getView());
            }

            // Layout follows the container's size, so the listener goes on the parent rather than
            // on the presented view.
            CPViewBase parent = (CPViewBase)closure.vc.getView().getParent();
            parent.registerSizeChangedListener(_presentedVCSizeChangedBlock);

            closure.vc.viewWillAppear(animated);

            if(animated) {
                // Starts the view just below the parent (y = parent height), so the animation
                // slides it up into place.
                preparePresentedView();

                parent.animate(0.25, new ExecutionBlock() {
                    @Override
                    public void invoke() {
                        layoutPresentedView();
                    }

                }, new ExecutionBoolBlock() {
                    @Override
                    public void invoke(boolean finished) {
                        // In both branches the completion runs before viewDidDisappear and
                        // viewDidAppear.
                        if(closure.completion != null) {
                            closure.completion.invoke();
                        }

                        viewDidDisappear(true);
                        closure.vc.viewDidAppear(true);
                    }

                });
            }
            else {
                layoutPresentedView();

                if(closure.completion != null) {
                    closure.completion.invoke();
                }

                viewDidDisappear(false);
                closure.vc.viewDidAppear(false);
            }
        }

    }

    class PresentViewControllerClosure {
        public ViewController vc;
        public ExecutionBlock completion;
    }

    /**
     * Final frame: full parent bounds for the context and full-screen styles. For a form sheet it
     * is a centred 540 x 620 box after densify, clamped to the parent and full size on phones.
     */
    private void layoutPresentedView() {
        CPViewBase parent = (CPViewBase)_presentedViewController.getView().getParent();

        int w = parent.getCurrentWidth();
        int h = parent.getCurrentHeight();

        if(_presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.CURRENT_CONTEXT || _presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.OVER_CURRENT_CONTEXT || _presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.FULL_SCREEN) {
            parent.measureView(_presentedViewController.getView(), 0, 0, w, h);
        }
        else 
        if(_presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.FORM_SHEET) {
            // form size: 540 x 620
            int formWidth = NativeUIUtility.utility().densify(540); // converted to dps
            int formHeight = NativeUIUtility.utility().densify(620); // converted to dps

            if(NativeUIUtility.utility().isPhone()) {
                formWidth = w;
                formHeight = h;
            }
            else {
                if(w < formWidth) {
                    formWidth = w;
                }

                if(h < formHeight) {
                    formHeight = h;
                }
            }

            // Example: a 1000 x 500 parent with an unscaled 540 x 620 form is clamped to 540 x
            // 500, giving x = 500 - 270 = 230 and y = 250 - 250 = 0.
            int formX = w / 2 - formWidth / 2;
            int formY = h / 2 - formHeight / 2;

            parent.measureView(_presentedViewController.getView(), formX, formY, formWidth, formHeight);
            // The intercept view always covers the whole parent behind the form.
            parent.measureView(_presentedFormInterceptView, 0, 0, w, h, 1.0);
        }
    }

    /**
     * Same sizing as layoutPresentedView, but y is the parent height. This is the off-screen start
     * for presenting and the end for dismissing.
     */
    private void preparePresentedView() {
        CPViewBase parent = (CPViewBase)_presentedViewController.getView().getParent();

        int w = parent.getCurrentWidth();
        int h = parent.getCurrentHeight();

        if(_presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.CURRENT_CONTEXT || _presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.OVER_CURRENT_CONTEXT || _presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.FULL_SCREEN) {
            parent.measureView(_presentedViewController.getView(), 0, h, w, h);
        }
        else 
        if(_presentedViewController.getModalPresentationStyle() == ViewControllerModalPresentationStyle.FORM_SHEET) {
            // form size: 540 x 620
            int formWidth = NativeUIUtility.utility().densify(540); // converted to dps
            int formHeight = NativeUIUtility.utility().densify(620); // converted to dps

            if(NativeUIUtility.utility().isPhone()) {
                formWidth = w;
                formHeight = h;
            }
            else {
                if(w < formWidth) {
                    formWidth = w;
                }

                if(h < formHeight) {
                    formHeight = h;
                }
            }

            int formX = w / 2 - formWidth / 2;
            int formY = h; // from bottom of screen.

            parent.measureView(_presentedViewController.getView(), formX, formY, formWidth, formHeight);
            parent.measureView(_presentedFormInterceptView, 0, 0, w, h, 1.0);
        }
    }

    /**
     * Dismisses the view controller that was presented
     * by present.
     *
     * @param animated True if this should be animated.
     * @param completion A block to run after the view controller has
     *        been dismissed.
     */
    public void dismissViewController(boolean animated, final ExecutionBlock completion) {
        DismissViewControllerClosure closure = new DismissViewControllerClosure();
        closure.completion = completion;

        // With nothing presented, nothing runs, including the completion.
        if(_presentedViewController != null && !_isDismissing) {
            _presentedViewController.viewWillDisappear(animated);

            viewWillAppear(animated); // it's coming back, might as well call this here.

            if(animated) {
                _isDismissing = true;
                CPViewBase parent = (CPViewBase)_presentedViewController.getView().getParent();

                parent.animate(0.25, new ExecutionBlock() {
                    @Override
                    public void invoke() {
                        // Slides the view back to the off-screen position used when presenting.
                        preparePresentedView();
                    }

                }, new ExecutionBoolBlock() {
                    @Override
                    public void invoke(boolean finished) {
                        // This must come before removePresentedView, which clears
                        // _presentedViewController.
                        _presentedViewController.viewDidDisappear(true);
                        removePresentedView();
                        _isDismissing = false;
                        viewDidAppear(true);

                        if(closure.completion != null) {
                            closure.completion.invoke();
                        }
                    }

                });
            }
            else {
                _presentedViewController.viewDidDisappear(false);
                removePresentedView();
                viewDidAppear(false);

                if(closure.completion != null) {
                    closure.completion.invoke();
                }
            }
        }
    }

    class DismissViewControllerClosure {
        public ExecutionBlock completion;
    }

    boolean _isDismissing;

    private void removePresentedView() {
        // The listener is removed through the view's current parent, so this has to happen before
        // the view is removed from that parent.
        _presentedViewController.setPresentingViewController(null);

        CPViewBase parent = (CPViewBase)_presentedViewController.getView().getParent();
        parent.unregisterSizeChangedListener(_presentedVCSizeChangedBlock);

        parent.removeView(_presentedViewController.getView());
        parent.removeView(_presentedFormInterceptView);
        // Cleared last. A null field is what allows the next presentViewController call to
        // proceed.
        _presentedViewController = null;
    }

}
