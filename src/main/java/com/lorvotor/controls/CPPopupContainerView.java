/*
 * Hosts one popup on a root view and runs its show and hide sequence. The popup itself is placed
 * by the CPPopupManagerBase. The constructor does all the showing. It connects the manager's close
 * action to hide and adds an optional background layer that can hide the popup on click. It then
 * attaches to the root and listens for size changes, lets the manager show and prepare the popup,
 * and animates the popup into place over 0.25. When the manager asks for auto-hide, a timer starts
 * only after that animation finishes. hide runs once: it detaches the listener and animates back
 * to the start state, then removes the container from the root.
 */
package com.lorvotor.controls;

public class CPPopupContainerView extends CPViewBase
{
	AnimationHelper _animator;
	CPPopupAnimatorDelegate _animatorDelegate;

	CPPopupManagerBase _manager;
	boolean _isOpen;
	CPPopupContainerBackgroundView _backgroundView;

	SizeChangeBlock _sizeChangeBlock;

	public CPPopupContainerView(CPPopupManagerBase manager, CPViewBase root)
	{
		InitCaptures captured = new InitCaptures();
		_manager = manager;
		_manager.setClosePopupAction(new ExecutionBoolBlock()
		{
			public void invoke(boolean animate)
			{
				hide(animate);
			}
		});

		_isOpen = true;

		if (_manager.getSupportsBackgroundView())
		{
			_backgroundView = new CPPopupContainerBackgroundView();
			// The background is first sized to the root with a final argument of 0.0; the show
			// animation then measures it again with 1.0.
			_backgroundView.setBackgroundColor(ColorUtility.convertToNative(_manager.getBackgroundViewColor()));
			addView(_backgroundView);

			if (_manager.getAutoHideWhenClickingOutsideView())
			{
				_backgroundView.addClickHandler(new PointExecutionBlock()
				{
					public void invoke(int x, int y)
					{
						backgroundClicked();
					}
				});
			}
		}

		if (_manager.getAutoHidesAfterDuration())
		{
			_animatorDelegate = new CPPopupAnimatorDelegate(new ExecutionBlock()
			{
				public void invoke()
				{
					hide(true);
				}
			});
			_animator = new AnimationHelper(_animatorDelegate);
		}

		_sizeChangeBlock = new SizeChangeBlock()
		{
			public void invoke(int width, int height)
			{
				containerSizeChanged(width, height);
			}
		};

		// The container must be added to the root before sizing, because layoutPopup reads the
		// root through getParent.
		root.addView(this);
		bringToFront();

		root.registerAfterSizeChangedListener(_sizeChangeBlock);

		captured.w = root.getCurrentWidth();
		captured.h = root.getCurrentHeight();

		if (_backgroundView != null)
		{
			measureView(_backgroundView, 0, 0, captured.w, captured.h, 0.0);
		}

		_manager.show(this);

		// The manager puts the popup in its start state before the animation block lays it out in
		// its final place.
		manager.prepareForAnimation(this, root, captured.w, captured.h);

		animate(0.25, new ExecutionBlock()
		{
			public void invoke()
			{				
				if (_backgroundView != null)
				{
					measureView(_backgroundView, 0, 0, captured.w, captured.h, 1.0);
				}

				layoutPopup(captured.w, captured.h);
			}
			
		}, new ExecutionBoolBlock()
		{
			public void invoke(boolean finished)
			{
				finishedShowing();
			}
		});
	}

	private void backgroundClicked()
	{
		hide(true);
	}

	private void autoHide()
	{
	}
	
	/**
	 * The container itself takes no input; touches are handled by the background layer and the
	 * popup's own views.
	 */
	protected boolean handlesUIInteraction()
	{
		return false;
	}

	int _prevW;
	int _prevH;
	/**
	 * Re-lays out only when the size differs from the one last passed to layoutPopup.
	 */
	private void containerSizeChanged(int w, int h)
	{
		if (w != _prevW || h != _prevH)
		{
			layoutPopup(w, h);
		}
	}

	private void layoutPopup(int w, int h)
	{
		// The size is stored here so containerSizeChanged can skip repeated reports of the same
		// size.
		_prevW = w;
		_prevH = h;

		CPViewBase root = (CPViewBase)getParent();

		if (_backgroundView != null)
		{
			measureView(_backgroundView, 0, 0, w, h, 1.0);
		}

		_manager.layoutPopup(this, root, w, h);
	}

	private void finishedShowing()
	{
		if (_manager.getAutoHidesAfterDuration())
		{
			_animator.start();
		}
	}

	class HideCaptures
	{
		public CPViewBase root;
	}
	public void hide(boolean animate)
	{
		HideCaptures captured = new HideCaptures();

		// _isOpen makes hide run only once, whether it is triggered by the background, the timer
		// or the manager's close action.
		if (_isOpen)
		{
			_isOpen = false;
			captured.root = (CPViewBase)getParent();

			// The root is captured before removal, because getParent cannot be used once the view
			// is detached.
			captured.root.unregisterAfterSizeChangedListener(_sizeChangeBlock);

			_manager.hide();
			if (animate)
			{
				animate(0.25, new ExecutionBlock()
				{
					public void invoke()
					{
						if (_backgroundView != null)
						{
							measureView(_backgroundView, 0, 0, _backgroundView.getCurrentWidth(), _backgroundView.getCurrentHeight(), 0.0);
						}
						// Hiding reuses prepareForAnimation so the popup animates back to the
						// state it started from.
						_manager.prepareForAnimation(CPPopupContainerView.this, captured.root, captured.root.getCurrentWidth(), captured.root.getCurrentHeight());
					}					
				}, new ExecutionBoolBlock()
				{
					public void invoke(boolean finished)
					{
						// Removal and root clean-up happen only after the hide animation
						// completes.
						captured.root.removeView(CPPopupContainerView.this);
						NativeUIUtility.utility().cleanUpRoot(captured.root);
					}
				});

			}
			else
			{						
				captured.root.removeView(this);
				NativeUIUtility.utility().cleanUpRoot(captured.root);
			}
		}
	}
	
	class InitCaptures
	{
		public int w;
		public int h;
	}
}
