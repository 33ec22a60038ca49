/*
 * Grid cell that shows a list popup anchored to a view, with at most one popup open per cell.
 */
package com.lorvotor.controls;

public abstract class PopupCellBase extends CPGridViewCell
{
	public PopupCellBase(String identifier)
	{
		super(identifier);
	}

	CPPopupContainerView _popup;
	/**
	 * Closes any popup already shown before opening the new one. The dismiss callback clears the
	 * stored reference through closePopup.
	 */
	public void show(CPViewBase pointerView, java.util.ArrayList items)
	{
		closePopup();
		this._popup = CPPopupManager.showList(pointerView, this, items, CPPopupPosition.AUTO, null, new ExecutionBlock()
		{
			@Override
			public void invoke()
			{
				closePopup();
			}
		});
	}

	private void closePopup()
	{
		if (this._popup != null)
		{
			this._popup.hide(true);
			this._popup = null;
		}
	}

	@Override
	public void onDetached()
	{
		// Closing here stops a popup from staying open after its cell is detached.
		super.onDetached();
		this.closePopup();
	}
}
