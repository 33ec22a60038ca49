/*
 * Manages a stack of view controllers and shows the top one under a navigation bar whose back
 * button pops the stack. setup must run before any push, because it creates the stack and the bar.
 * pushViewController and popViewController add or remove a controller's view. They update the
 * bar's title and back button, and send the will/did appear and disappear callbacks either at once
 * or around a 0.25 animation. layoutSubviews places every stacked view below the bar. Each lower
 * controller is shifted further left, so a push slides the new view in from the right edge.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPNavigationViewController extends CPViewController
{
	CPNavigationBar _navBar;
	/**
	 * Pushed controllers, bottom first; the last element is the controller currently shown.
	 */
	ArrayList _vcs;
	/**
	 * True while a push or pop transition runs; setNavigationBarHidden skips its own animation
	 * while this is set.
	 */
	boolean _isAlreadyAnimating;
	int _navBarHeight;
	boolean _navBarHidden;
	/**
	 * True between viewWillAppear and viewDidAppear; viewDidLoad reads it so it does not send the
	 * appearance pair a second time.
	 */
	boolean _willAppear;
	
	public CPNavigationViewController()
	{
	}
	
	public CPNavigationViewController(ViewController root)
	{
		pushViewController(root, false);
	}
	
	public void setup()
	{
		super.setup();
		
		_isAlreadyAnimating = false;
		
		getView().setClipToBounds(true);
		
		_navBarHidden = false;
		
		_vcs = new ArrayList();

		_navBar = new CPNavigationBar();
		_navBar.addBackButtonHandler(new ExecutionBlock()
		{
			public void invoke()
			{
				backButtonClicked();
			}
		});

		// Bar height in pixels after densify; resolveBarHeight substitutes 0 while the bar is
		// hidden.
		_navBarHeight = NativeUIUtility.utility().densify(60);
		
		addSubview(_navBar);
	}
	
	public CPNavigationBar getNavigationBar()
	{
		return _navBar;
	}

	public void setNavBarTextColor(int color)
	{
		getNavigationBar().setTintColor(color);		
	}
	
	public void updateNavBar(ViewController vc)
	{
		_navBar.notifyOfChange(vc.getTitle(), vc.getTitleView(), vc.getLeftNavBarItems(), vc.getRightNavBarItems());
	}

	/**
	 * Returns the top of the stack (the last controller pushed), not the first one.
	 */
	public ViewController getRootViewController()
	{
		// No controller has been pushed yet
		if (_vcs.size() == 0)
		{
			return null;
		}
		return (ViewController)_vcs.get(_vcs.size() - 1);
	}
	
	/**
	 * Each appearance callback is forwarded only to the top controller, after the container's own
	 * handling.
	 */
	public void viewWillAppear(boolean animated)
	{
		_willAppear = true;
		
		super.viewWillAppear(animated);
		if (getRootViewController() != null)
		{
			getRootViewController().viewWillAppear(animated);
		}
	}
	
	public void viewDidAppear(boolean animated)
	{
		_willAppear = false;
		
		super.viewDidAppear(animated);
		if (getRootViewController() != null)
		{
			getRootViewController().viewDidAppear(animated);
		}
	}
	
	public void viewWillDisappear(boolean animated)
	{
		super.viewWillDisappear(animated);
		if (getRootViewController() != null)
		{
			getRootViewController().viewWillDisappear(animated);
		}
	}
	
	public void viewDidDisappear(boolean animated)
	{
		super.viewDidDisappear(animated);
		if (getRootViewController() != null)
		{
			getRootViewController().viewDidDisappear(animated);
		}
	}
	
	/**
	 * If a controller was pushed before the view loaded, lay it out now and, unless an appearance
	 * cycle is already under way, send both appear callbacks so it receives them.
	 */
	public void viewDidLoad()
	{
		super.viewDidLoad();
		if (getRootViewController() != null)
		{
			layoutSubviews(getView().getCurrentWidth(), getView().getCurrentHeight());
			
			if (!_willAppear)
			{
				viewWillAppear(false);
				viewDidAppear(false);
			}
		}
	}
	
	private void backButtonClicked()
	{
		popViewController(true);
	}
	
	class SetNavigationBarHiddenCaptures
	{
		public boolean hidden;
	}
	
	public void setNavigationBarHidden(boolean hidden, boolean animated)
	{
		SetNavigationBarHiddenCaptures captured = new SetNavigationBarHiddenCaptures();
		captured.hidden = hidden;
		if (_navBarHidden != captured.hidden)
		{
			_navBarHidden = captured.hidden;

			// Animates only when requested and no push or pop transition is in progress; otherwise
			// the change is applied at once.
			if (_isAlreadyAnimating ? false : animated)
			{
				// When showing, the bar is made visible first so it is seen sliding into its new
				// layout.
				if (!captured.hidden)
				{
					_navBar.setIsHidden(false);
				}
				getView().animate(0.25, new ExecutionBlock()
				{
					public void invoke()
					{
						layoutSubviews(getView().getCurrentWidth(), getView().getCurrentHeight());
					}
				}, new ExecutionBoolBlock()
				{
					public void invoke(boolean finished)
					{
						// When hiding, the bar stays visible until the layout animation finishes,
						// then is hidden.
						if (captured.hidden)
						{
							_navBar.setIsHidden(true);
						}
					}
				});
			}
			else
			{
				_navBar.setIsHidden(captured.hidden);
				layoutSubviews(getView().getCurrentWidth(), getView().getCurrentHeight());
			}
		}
	}
	
	private int resolveBarHeight()
	{
		return _navBarHidden ? 0 : _navBarHeight;
	}
	
	/**
	 * Every stacked view gets the full width and the height below the bar. With w=400 and three
	 * controllers, the top one sits at x=0, the next at x=-100 and the bottom one at x=-200.
	 */
	public void layoutSubviews(int w, int h)
	{
		super.layoutSubviews(w, h);

		int barHeight = resolveBarHeight();

		int count = _vcs.size();
		int x = 0;
		int y = barHeight;
		for (int i = count - 1; i >= 0; i--)
		{
			ViewController vc = (ViewController)_vcs.get(i);
			measureView(vc.getView(), x, y, w, h - y);
			x -= (int)(w * 0.25);
		}

		measureView(_navBar, 0, 0, w, barHeight);
	}
	
	/**
	 * Keeps the bar above any controller view that is added after it.
	 */
	public void addSubViewController(ViewController vc)
	{
		super.addSubViewController(vc);
		_navBar.bringToFront();
	}
	
	class PushViewControllerCaptures
	{
		public ViewController vc;
		public boolean animated;
		public ViewController prevVc;
		public int barHeight;
		public int w;
		public int h;
	}
	
	/**
	 * Pushes the controller and makes it the top of the stack. If the view is not loaded yet, only
	 * the previous controller's viewWillDisappear is sent. The appear callbacks follow later from
	 * viewDidLoad.
	 */
	public void pushViewController(ViewController vc, boolean animated)
	{
		final PushViewControllerCaptures captured = new PushViewControllerCaptures();
		captured.vc = vc;
		captured.animated = animated;
		
		captured.vc.setNavigationController(this);

		_vcs.add(captured.vc);
		addSubViewController(captured.vc);
		updateNavBar(captured.vc);

		if (!viewHasLoaded())
		{
			if (_vcs.size() > 1)
			{
				ViewController prevVc = (ViewController)_vcs.get(_vcs.size() - 2);
				prevVc.viewWillDisappear(captured.animated);
				_navBar.showBackButton(prevVc.getTitle());
			}
		}
		else
		{
			// Cleared on every path: in the animation's completion block, or straight after
			// forceLayout when there is no animation.
			_isAlreadyAnimating = true;

			if (_vcs.size() > 1)
			{
				captured.prevVc = (ViewController)_vcs.get(_vcs.size() - 2);
				captured.prevVc.viewWillDisappear(captured.animated);				
				_navBar.showBackButton(captured.prevVc.getTitle());

				if (captured.animated)
				{
					captured.vc.viewWillAppear(captured.animated);

					captured.barHeight = resolveBarHeight();

					captured.w = getView().getCurrentWidth();
					captured.h = getView().getCurrentHeight() - captured.barHeight;

					// Start positions: the previous view fills the area and the new view sits one
					// full width to the right, off screen.
					measureView(captured.prevVc.getView(), 0, captured.barHeight, captured.w, captured.h);					
					measureView(captured.vc.getView(), captured.w, captured.barHeight, captured.w, captured.h);

					getView().animate(0.25, new ExecutionBlock()
					{
						public void invoke()
						{
							// End positions: the previous view moves a quarter width left,
							// matching the offset layoutSubviews gives to lower controllers, and
							// the new view slides to x=0.
							measureView(captured.prevVc.getView(), -(int)(captured.w * 0.25), captured.barHeight, captured.w, captured.h);
							measureView(captured.vc.getView(), 0, captured.barHeight, captured.w, captured.h);
						}
					}, new ExecutionBoolBlock()
					{
						public void invoke(boolean finished)
						{
							_isAlreadyAnimating = false;

							captured.prevVc.viewDidDisappear(captured.animated);							
							captured.vc.viewDidAppear(captured.animated);
						}
					});
				}
				else
				{
					// Without animation, the old controller finishes disappearing before the new
					// one starts appearing, and the layout runs between the two.
					captured.prevVc.viewDidDisappear(captured.animated);					
					captured.vc.viewWillAppear(captured.animated);
					forceLayout();
					_isAlreadyAnimating = false;
					captured.vc.viewDidAppear(captured.animated);
				}
			}
			else
			{
				captured.vc.viewWillAppear(captured.animated);
				forceLayout();
				_isAlreadyAnimating = false;
				captured.vc.viewDidAppear(captured.animated);
			}
		}
	}
	
	private void forceLayout()
	{
		if (viewHasLoaded())
		{
			getView().forceLayout();
		}
	}
	
	class PopViewControllerCaptures
	{
		public boolean animated;
		public ViewController vc;
		public ViewController prevVc;
		
		public int barHeight;
		public int w;
		public int h;
	}

	/**
	 * Does nothing unless at least two controllers are stacked, so the root controller is never
	 * removed.
	 */
	public void popViewController(boolean animated)
	{
		PopViewControllerCaptures captured = new PopViewControllerCaptures();
		captured.animated = animated;
		
		if (_vcs.size() > 1)
		{
			captured.vc = (ViewController)_vcs.get(_vcs.size() - 1);
			captured.prevVc = (ViewController)_vcs.get(_vcs.size() - 2);
			updateNavBar(captured.prevVc);

			// The back button shows the title of the controller that will then sit under the new
			// top, and is hidden if none remains.
			if (_vcs.size() > 2)
			{
				ViewController prevPrevVc = (ViewController)_vcs.get(_vcs.size() - 3);				
				_navBar.showBackButton(prevPrevVc.getTitle());
			}
			else
			{
				_navBar.hideBackButton();
			}
			
			_isAlreadyAnimating = captured.animated;

			captured.vc.viewWillDisappear(captured.animated);			
			captured.prevVc.viewWillAppear(captured.animated);
			
			if (captured.animated)
			{
				captured.barHeight = resolveBarHeight();
				
				getView().animate(0.25, new ExecutionBlock()
				{
					public void invoke()
					{
						// Width and height are read inside the animation block, so they reflect
						// the view's size when the animation runs.
						captured.w = getView().getCurrentWidth();
						captured.h = getView().getCurrentHeight() - captured.barHeight;
						
						measureView(captured.prevVc.getView(), 0, captured.barHeight, captured.w, captured.h);
						// The popped view slides out one full width to the right while the
						// previous view returns to x=0.
						measureView(captured.vc.getView(), captured.w, captured.barHeight, captured.w, captured.h);
					}
				}, new ExecutionBoolBlock()
				{
					public void invoke(boolean finished)
					{
						_isAlreadyAnimating = false;
						
						// The popped controller stays in the stack until the animation ends, so it
						// can be drawn while it slides out.
						removeVC(captured.vc);
						
						captured.prevVc.viewDidAppear(captured.animated);
						captured.vc.viewDidDisappear(captured.animated);
					}
				});
			}
			else
			{		
				removeVC(captured.vc);
				forceLayout();

				captured.prevVc.viewDidAppear(captured.animated);
				captured.vc.viewDidDisappear(captured.animated);
			}
		}
	}
	
	/**
	 * Empties the current stack, sending the disappear callbacks without animation, then pushes
	 * the new list in order.
	 */
	public void setViewControllers(ArrayList vcs, boolean animated)
	{
		int count = _vcs.size();
		for (int i = 0; i < count; i++)
		{
			// Index 0 is read each time because removeVC shrinks the list; after count passes the
			// list is empty.
			ViewController vc = (ViewController)_vcs.get(0);
			vc.viewWillDisappear(false);
			removeVC(vc);
			vc.viewDidDisappear(false);
		}
		
		_navBar.hideBackButton();
		
		count = vcs.size();
		int lastIndex = count - 1;
		for (int index = 0; index < count; index++)
		{
			ViewController newVc = (ViewController)vcs.get(index);
			// Only the last controller's push may animate; the earlier ones are stacked silently.
			pushViewController(newVc, index == lastIndex ? animated : false);
		}
	}

	/**
	 * Detaches the controller fully: clears its navigation controller, drops it from the stack and
	 * removes its view.
	 */
	private void removeVC(ViewController vc)
	{
		vc.setNavigationController(null);
		_vcs.remove(vc);
		removeSubViewController(vc);
	}	
}
