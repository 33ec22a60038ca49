/*
 * A grid cell that shows an icon, a title label, an optional sub-label, an overflow button and, in
 * edit mode, a checkbox. Checked state is read from and reported to the selection delegate, while
 * data changes, taps and overflow menu items go through the info delegate. Every size is derived
 * from the cell height in layout: the checkbox either takes a column at the left, which pushes the
 * background and content right, or sits at the right end. layoutSubViews then places everything
 * else inside the remaining content area. setEditMode only changes the flag and highlight mode,
 * and updateEditMode also relays out the cell, optionally animated.
 */
package com.lorvotor.controls;

import android.graphics.Color;
import android.view.Gravity;

public class CPGridViewSelectableCell extends PopupCellBase {
	
	/**
	 * Sized in layout to cover only the content area right of a left checkbox column;
	 * setBackground colors this view, not the cell itself.
	 */
	CPViewBase _background;
	
	CPSelectableCellSelectionDelegate _selectionDelegate;
	public CPSelectableCellSelectionDelegate setSelectionDelegate(CPSelectableCellSelectionDelegate value)
	{ 
		_selectionDelegate = value;
		return value;
	}
	public CPSelectableCellSelectionDelegate getSelectionDelegate()
	{ 
		return _selectionDelegate;
	}
	CPSelectableCellInfoDelegate _infoDelegate;
	public CPSelectableCellInfoDelegate setInfoDelegate(CPSelectableCellInfoDelegate value)
	{ 
		_infoDelegate = value;
		return value;
	}
	public CPSelectableCellInfoDelegate getInfoDelegate()
	{ 
		return _infoDelegate;
	}
	
	private CPLabel _subTextLabel;	
	
	/**
	 * Created on first call and added as a subview; layoutSubViews checks the field directly, so a
	 * cell whose sub-label was never requested never creates one.
	 */
	public CPLabel getSubTextLabel()
	{
		if (_subTextLabel == null)
		{
			_subTextLabel = new CPLabel();
			_subTextLabel.setGravity(Gravity.LEFT);
			_subTextLabel.setClipToBounds(true);
			_subTextLabel.setTextColor(ThemeManager.currentTheme().getNativeSecondaryTitleColor());
			addView(_subTextLabel);
		}
		return _subTextLabel;
	}
	
	Object _data;
	
	/**
	 * The info delegate is told after the field is set, so it can read getData and fill the labels
	 * and icon. Layout is rerun only when the cell already has a size; otherwise the next
	 * sizeChanged measures the new text.
	 */
	public Object setData(Object value)
	{ 
		this._data = value;
		
		if (this.getInfoDelegate() != null){
			this.getInfoDelegate().selectableItemCellDataSet(this);
		}
		
		if (this.getCurrentHeight() > 0 && this.getCurrentWidth() > 0)
		{
			this.sizeChanged(this.getCurrentWidth(), this.getCurrentHeight());
		}
		return value;
	}
	public Object getData()
	{ 
		return _data;
	}
	
	/**
	 * Cells are handed out again through dequeue, so the checkbox is re-read from the selection
	 * delegate here rather than trusting the state left on the cell.
	 */
	@Override
	public void onAttached() {
		super.onAttached();
		
		// trigger a draw of the checkbox state
		ensureChecked(this.getEditMode());
	}
	
	/**
	 * Outside edit mode or without a selection delegate this does nothing and the checkbox keeps
	 * its previous state.
	 */
	public void ensureChecked(boolean editMode)
	{
		if (editMode && this.getSelectionDelegate() != null)
		{
			this.setChecked(this.getSelectionDelegate().isCellSelected(this), this.getSelectionDelegate().isCellCheckboxEnabled(this));
		}		
	}

	boolean _isCheckboxEnabled;
	boolean _isChecked;
	/**
	 * alignCheckBoxLeft defaults to true; _background is created in setup, not here.
	 */
	public CPGridViewSelectableCell(String identifier)
	{
		
		
		super(identifier);
		this.setClipToBounds(true);
		this.alignCheckBoxLeft = true;
		
		_checkBoxButton = new PathIconButton();
		_checkBoxButton.setOutlineOnly(false);
		_checkBoxButton.setHighlightMode(CPInteractionViewMode.CUSTOM);
		_checkBoxButton.addClickHandler(new PointExecutionBlock(){

			@Override
			public void invoke(int x, int y) {
				checkBoxClicked();				
			}
			
		});
		
		this.addView(_checkBoxButton);
		_iconView = new PathIconView();
		_iconView.outlineOnly = false;
		this.addView(_iconView);
		
		_overFlowButton = new PathIconButton();		
		_overFlowButton.setBackgroundColor(ColorUtility.convertToNative(Color.TRANSPARENT));
		_overFlowButton.setIcon(UIPathIcons.icons().getOverflowIcon());
		_overFlowButton.setOutlineOnly(false);
		_overFlowButton.setHighlightMode(CPInteractionViewMode.CUSTOM);
		_overFlowButton.setColor(ThemeManager.currentTheme().getNativeItemTitleColor());
		_overFlowButton.addClickHandler(new PointExecutionBlock(){

			@Override
			public void invoke(int x, int y) {
				overflowClicked();				
			}
			
		});
		
		this.addView(_overFlowButton);
		this.textLabel.setGravity(Gravity.LEFT);
		this.textLabel.setClipToBounds(true);
		
	}
	
	@Override
	protected void handleClick(int x, int y)
	{
		super.handleClick(x, y);
		// With a left checkbox, a tap left of checkBoxLeft only toggles the box; for h=40 that
		// edge is 10+20+10=40, so x<40 toggles. Any other tap goes to the info delegate, and with
		// a right checkbox in edit mode it also toggles.
		if (this.getEditMode() && this.alignCheckBoxLeft && x < this.checkBoxLeft )
			this.checkBoxClicked();
		else
		{
			if (this.getEditMode() && !this.alignCheckBoxLeft)
				this.checkBoxClicked();
			if (this.getInfoDelegate() != null)
				this.getInfoDelegate().selectableItemCellClicked(this);
		}
			
	}
	
	@Override
	public void setup(){
		// Must exist before setBackground on the last line of setup, which writes into this view.
		_background = new CPViewBase();
		this.addView(_background);
		super.setup();
		this.setHighlightMode(CPInteractionViewMode.HIGHLIGHT);
		this.setBackground(ThemeManager.currentTheme().getNativeItemBackgroundColor());
	}
	
	PathIconView _iconView;
	public void setIconOutline(boolean outline)
	{
		_iconView.outlineOnly = outline;
	}
	
	public void setIcon(PathIcon icon)
	{
		_iconView.setIcon(icon);
	}
	
	public void setIconColor(int color)
	{
		_iconView.setIconColor(color);
		_iconView.render(false);
	}
	
	/**
	 * Returns an empty list without an info delegate; the delegate may still return null, which
	 * overflowClicked checks.
	 */
	protected java.util.ArrayList resolveOlverflowItems()
	{
		return this.getInfoDelegate() != null ? this.getInfoDelegate().selectableItemCellResolveOveflowMenuItems(this) : new java.util.ArrayList();
	}
	
	PathIconButton _overFlowButton;
	/**
	 * The popup is anchored on the overflow button and opens only for a non-empty list.
	 */
	private void overflowClicked(){
		java.util.ArrayList items = this.resolveOlverflowItems();
		if (items != null && items.size() > 0)
			this.show(_overFlowButton, items);
	}
	
	public boolean getOverflowVisibility()
	{
		return ! _overFlowButton.getIsHidden();
	}
	
	public void setOverflowVisiblity(boolean visible)
	{
		_overFlowButton.setIsHidden(!visible);
	}
	
	public void setBackground(int backgroundColor)
	{
		this._background.setBackgroundColor(backgroundColor);
	}
	
	PathIconButton _checkBoxButton;
	
	/**
	 * The enabled flag is passed through unchanged; the delegate is told the new state after the
	 * icon has been updated.
	 */
	public void checkBoxClicked() {
		this.setChecked(! _isChecked, _isCheckboxEnabled);
		if (this.getSelectionDelegate() != null)
			this.getSelectionDelegate().cellSelectionChanged(this, _isChecked);
	}
	
	/**
	 * The first color is used only when the box is both enabled and checked, the grey otherwise.
	 * The unchecked icon appears only when unchecked and enabled, so a disabled box always shows
	 * the checked icon in grey.
	 */
	protected void setChecked(boolean isChecked, boolean isEnabled)
	{
		
		
		_isCheckboxEnabled = isEnabled;
		_isChecked = isChecked;
		
		_checkBoxButton.setColor(isEnabled && isChecked ? ColorUtility.createNativeColor(255, 77, 216, 101) : ColorUtility.createNativeColor(255, 221, 221, 221)); 		
		_checkBoxButton.setIcon(isChecked == false && isEnabled ? UIPathIcons.icons().getUncheckedIcon() : UIPathIcons.icons().getCheckedIcon());
		_checkBoxButton.update();
		
	}
	
	protected boolean isChecked()
	{
		return _isChecked;
	}
	
	public boolean alignCheckBoxLeft;
	
	boolean _editMode;
	
	/**
	 * Switches the highlight mode but does not relayout; use updateEditMode when the checkbox has
	 * to move.
	 */
	public boolean setEditMode(boolean value)
	{ 
		_editMode = value;
		this.setHighlightMode(_editMode ? CPInteractionViewMode.CUSTOM : CPInteractionViewMode.HIGHLIGHT);
		return value;
	}
	public boolean getEditMode()
	{ 
		return _editMode;
	}
	
	/**
	 * Holds the size read before the animation so the anonymous block can use it.
	 */
	class EditModeLayoutState
	{
		public int h, w;
	}
	
	public void updateEditMode(boolean editMode, boolean animate)
	{
		
		final EditModeLayoutState state = new EditModeLayoutState();
		
		this.setEditMode(editMode);

		state.w = this.getCurrentWidth();
		state.h = this.getCurrentHeight();
		
		// Only a left checkbox is animated; a right checkbox or animate=false relays out at once.
		if (animate && alignCheckBoxLeft)
		{
			this.animate(0.25, new ExecutionBlock() {
				
				@Override
				public void invoke() {
					CPGridViewSelectableCell.this.layout(state.w, state.h);
				}
			}, null);
		}
		else
		{
			this.layout(state.w, state.h);
		}
	}
	
	@Override
	protected void show(int x, int y)
	{
		super.show(x, y);
	}
	
	@Override
	protected void hide(int x, int y)
	{
		super.hide(x, y);
	}
		
	/**
	 * Content start inside a left checkbox column in edit mode, 0 outside edit mode, and untouched
	 * in edit mode with a right checkbox.
	 */
	public int checkBoxLeft;
	public int iconSize;
	public int padding;
	
	@Override
	public void sizeChanged(int w, int h)
	{
		
		// Zero or negative sizes are ignored, so layout never works with a zero icon size.
		if (w > 0 && h > 0){

			super.sizeChanged(w, h);
			
			layout(w, h);
		}
	}
	
	private void layout(int w, int h)
	{
		// Integer division: h=40 gives icon 20 and padding 10, h=30 gives 15 and 7.
		this.iconSize = h * 50 / 100;
		this.padding = h * 25 / 100;
		
		int left = 0;
		if (this.getEditMode())
		{
			if (this.alignCheckBoxLeft)
			{
				left = this.padding;
				measureView(this._checkBoxButton, left, h/2 - this.iconSize / 2, this.iconSize, this.iconSize);
				left += this.iconSize + this.padding;
				this.checkBoxLeft = left;
			}
		}
		else
		{
			this.checkBoxLeft=0;
			
			// Outside edit mode the checkbox is moved fully left of the cell: for h=40 it sits at
			// x=-40 with width 20.
			measureView(this._checkBoxButton, -(this.padding + this.iconSize + this.padding), h/2 - this.iconSize / 2, this.iconSize, this.iconSize);
		}
		
		// left is 0 unless a left checkbox column was laid out, in which case content starts right
		// of it.
		this.measureView(_background, left, 0, w - left, h);
		layoutSubViews(left, 0, w - left, h);
	}
	
	/**
	 * x is where the content area starts and w is its width. The icon goes at x+padding and the
	 * labels start one padding past the icon.
	 */
	protected void layoutSubViews(int x, int y, int w, int h)
	{
		int left = x + this.padding;
		
		this.measureView(_iconView, left, h/2 + y - this.iconSize / 2, this.iconSize, this.iconSize);
		_iconView.render(false);
		
		
		left += this.padding + this.iconSize;
		
		// Label width subtracts the icon and three paddings, then an icon size for a visible
		// overflow button outside edit mode or an icon size plus padding for a right checkbox. For
		// w=300, h=40 with overflow visible: 300-20-30-20=230.
		int lw = w - this.iconSize - this.padding * 3;
		if (!this.getEditMode()){
			if (! this._overFlowButton.getIsHidden()){
				lw -= this.iconSize;
			}
		}
		
		if (this.getEditMode() && !alignCheckBoxLeft){
			lw -= this.iconSize + this.padding;
		}
		
		// Font is a quarter of the height passed through dedensify, kept at least 1. The sub-label
		// uses 70% truncated to an int, so 10 becomes 7.
		float fontSize = (float) NativeUIUtility.utility().dedensify(h * 25 / 100);
		if (fontSize < 1) fontSize = 1;
		
		
		
		this.textLabel.setFont(fontSize, ThemeManager.currentTheme().getRegularFont());
		this.textLabel.calculateSizeToFit();
		int lh = this.textLabel.getCalculatedHeight();
		
		int totalLabelHeight = lh;
		
		int slh = 0;
		boolean hasSubLabel = this._subTextLabel != null && this._subTextLabel.getTextValue() != null && this._subTextLabel.getTextValue().length() > 0;
		if (hasSubLabel)
		{
			fontSize = (int) (fontSize * 0.7);
			this.getSubTextLabel().setFont(fontSize, ThemeManager.currentTheme().getRegularFont());
			this.getSubTextLabel().calculateSizeToFit();
			slh = this.getSubTextLabel().getCalculatedHeight();
		}
		
		totalLabelHeight += slh;	
		
		// Both labels are centered as one block: for h=40, lh=12 and slh=8, the title starts at
		// 20-10=10 and the sub-label at 22.
		int lt = h/2 + y - (totalLabelHeight / 2);
		measureView(this.textLabel, left, lt, lw, lh);
		lt += lh;
		
		if (hasSubLabel){
			measureView(this.getSubTextLabel(), left, lt, lw, slh);
		}
		else if (this._subTextLabel != null){
			// An emptied sub-label is moved off-screen with zero size instead of removed, so text
			// from earlier data is not left visible.
			measureView(this.getSubTextLabel(), -1000, -1000, 0, 0);
		}
		
		left = w;

		if (! _overFlowButton.getIsHidden())
		{
			// The button is 70% of the height wide, at the right edge: h=40 gives 28 at w-28. In
			// edit mode it is placed at x+w, past the right edge of the content area.
			int overFlowButtonSize = (int) (h * 0.7);
			left -= overFlowButtonSize;
			if (this.getEditMode()){
				left = x + w;
			}
			this.measureView(_overFlowButton, left, 0, overFlowButtonSize, h, this.getEditMode() ? 0 : 1 );
		}
		
		if (this.getEditMode() && !alignCheckBoxLeft)
		{
			// Placed one icon size plus padding left of left, which at this point is w when the
			// overflow button is hidden or in edit mode. For w=300 and h=40 that is x=270.
			left-=this.iconSize + this.padding;
			measureView(this._checkBoxButton, left, h/2 - this.iconSize / 2, this.iconSize, this.iconSize);
			left += this.iconSize + this.padding;
		}
	}
	

}
