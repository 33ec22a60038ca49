/*
 * Builds and positions a popup that shows a grid of list items next to an anchor view. The popup
 * can also have a title band, a background view that draws the arrow, and an image of a capture
 * view that closes the popup when clicked. show must run first: it creates the views, measures
 * every item against one shared label, and stores the content size in _cw and _ch. layoutPopup and
 * prepareForAnimation both call the private layout, which clamps that size to the root, picks a
 * side and places the views; prepareForAnimation shrinks the content to 1x1 at the anchor's
 * centre. hide only runs the dismissal block.
 */
package com.lorvotor.controls;

import android.view.Gravity;

import java.util.ArrayList;

public class CPPopupListManager extends CPPopupManagerBase {
    
  /**
   * A value indicating whether this popup manager supports a background view.
   * 
   * @return {@code true} if this popup manager supports a background view; {@code false}
   *         otherwise.
   */
  @Override
  public boolean getSupportsBackgroundView() {
    return _supportsBackgroundView;
  }
  
  @Override
  public boolean getAutoHideWhenClickingOutsideView() {
    return true;
  }
  
  @Override
  public boolean getAutoHidesAfterDuration() {
    return false;
  }
  
  /**
   * Gets the background color of this popup manager's background view.
   * 
   * @return The background color of this popup manager's background view.
   */
  @Override
  public int getBackgroundViewColor() {
    // With no capture view the background color is 0; otherwise the base class decides.
    return _captureView != null ? super.getBackgroundViewColor() : 0;
  }
    
  int _numberOfColumns;
  CPViewBase _relView;
  ExecutionBlock _dimissedBlock;
  /**
   * Each element must be a CPPopupListItemBase, because show casts every element to that type.
   */
  ArrayList _items;
  /**
   * Ignored on phones, where layout always uses MENU.
   */
  CPPopupPosition _preferedLocation;
  boolean _supportsBackgroundView;
  String _title;
  /**
   * When non-null, show adds an image of this view and a click layer over it, and every layout
   * re-syncs them in updateCapture.
   */
  CPViewBase _captureView;

  public CPPopupListManager(CPViewBase relativeView, CPViewBase captureView, ExecutionBlock dismiss, int numberOfColumns,
      ArrayList items, CPPopupPosition preferedLocation, boolean supportsBackgroundView, String title) {
    _numberOfColumns = numberOfColumns;
    _relView = relativeView;
    _dimissedBlock = dismiss;
    _items = items;
    _preferedLocation = preferedLocation;
    _supportsBackgroundView = supportsBackgroundView;
    _title = title;
    _captureView = captureView;
  }
  
  int _backgroundColor;
  int _tileBackgroundColor;  
  CPPopupListView _listView;
  CPLabel _titleLabel;
  CPView _listContainer;
  CPView _titleContainer;
  CPPopupBackgroundView _backgroundView;
  /**
   * Content size computed once in show: columns times the widest item, and list height plus the
   * title band. layout clamps local copies and never changes these fields.
   */
  int _cw;
  int _ch;
  int _borderWidth;
  /**
   * Stays 0 without a title, so the list then starts at the container's top edge.
   */
  int _titleHeight;
  
  @Override
  public void show(final CPPopupContainerView popup) {
    // The image view and its click layer are added to the popup before the list container; a click
    // anywhere on them closes the popup.
    if(_captureView != null){
      _imageView = new CPImageView();
      popup.addView(_imageView);
      _imageClickHandler = new CPInteractionView();
      _imageClickHandler.setHighlightMode(CPInteractionViewMode.NONE);
      _imageClickHandler.addClickHandler(new PointExecutionBlock() {
        @Override
        public void invoke(int x, int y){
          closePopup(true);
        }
      });
      _imageClickHandler.setBackgroundColor(ColorUtility.convertToNative(ColorUtility.createColor(0, 0, 0, 0)));
      popup.addView(_imageClickHandler);
    }
    
    _backgroundColor = ThemeManager.currentTheme().getPopupBackgroundColor();    
    _borderWidth = 1;
    
    int cornerRadius = 0;
    // Corners are rounded only off phones and only when the preferred placement is not MENU.
    if(this._preferedLocation != CPPopupPosition.MENU && !NativeUIUtility.utility().isPhone()){
      cornerRadius = 5;
    }
    
    _listContainer = new CPView();
    _listContainer.setBackgroundColor(ColorUtility.convertToNative(_backgroundColor));
    _listContainer.setClipToBounds(true);
    popup.addView(_listContainer);
    
    if(_title != null){
      _tileBackgroundColor = ThemeManager.currentTheme().getPopupHeaderColor();
      _titleContainer = new CPView();
      _titleContainer.setClipToBounds(true);
      _titleContainer.setBackgroundColor(ColorUtility.convertToNative(_tileBackgroundColor));
      _listContainer.addView(_titleContainer);
            
      _titleLabel = new CPLabel();
      _titleLabel.setText(_title);
      _titleLabel.setGravity(Gravity.CENTER);
      _titleLabel.setTextColor(ThemeManager.currentTheme().getNativePopupHeaderTitleColor());
      _titleLabel.setFont(14, ThemeManager.currentTheme().getBoldFont());
      // Sized here so that the later reads of the label's calculated width and height in this
      // method are valid.
      _titleLabel.calculateSizeToFit();
      _titleContainer.addView(_titleLabel);  
    }
    
    _listContainer.setCornerRadius(cornerRadius);
    _listContainer.setBorderWidth(_borderWidth);
    _listContainer.setBorderColor(ThemeManager.currentTheme().getNativePopupBorderColor());
    
    // layout overwrites backgroundColor on every call, so the value set here only holds until the
    // first layout.
    _backgroundView = new CPPopupBackgroundView();
    _backgroundView.borderWidth = _borderWidth;
    _backgroundView.backgroundColor = ThemeManager.currentTheme().getPopupBackgroundColor();
    _backgroundView.borderColor = ThemeManager.currentTheme().getPopupBorderColor();
    popup.addView(_backgroundView);
    
    CPPopupListView listView;
    listView = new CPPopupListView(_numberOfColumns);
    listView.setScrollBarVisiblitity(false, false);
    listView.setData(popup, this._items);
    _listView = listView;
    _listContainer.addView(listView);
    
    // This temporary label uses the cell font. It is attached to the list only while the loop
    // runs, and each item measures itself against it.
    CPLabel measureLabel = new CPLabel();
    CPPopupListViewCell.applyFontToLabel(measureLabel);
    
    int maxWidth = 0;
    int maxHeight = 0;
    
    listView.addView(measureLabel);    
    int count = _items.size();
    for (int i = 0; i < count; i++) {
      CPPopupListItemBase item = (CPPopupListItemBase) _items.get(i);
      item.calculateSizeToFit(measureLabel);
      maxWidth = Math.max(maxWidth, item.calculatedWidth);
      maxHeight = Math.max(maxHeight, item.calculatedHeight);
    }
          
    // When no item reports a height, rowHeight keeps the list view's default.
    if (maxHeight > 0) {
      listView.rowHeight = maxHeight;
    }
    
    // If every item reports width 0, each column is one row height wide. Example: 3 columns with
    // widest item 120 gives _cw 360.
    if(maxWidth == 0){
      maxWidth = listView.rowHeight;
    }

    _cw = _numberOfColumns * maxWidth;
    
    listView.removeView(measureLabel);
           
    // The list's calculated height is rows times row pitch, so this must run after rowHeight is
    // set above.
    listView.calculateSizeToFit();

    _ch = listView.getCalculatedHeight();
    
    // A title widens the content to the label width plus two label heights, and adds a band three
    // label heights tall. Example: label 100x16 gives _cw of at least 132 and _titleHeight 48.
    if(_titleLabel != null){
      _cw = Math.max(_cw, _titleLabel.getCalculatedWidth() + _titleLabel.getCalculatedHeight() * 2);
      _titleHeight = _titleLabel.getCalculatedHeight() * 3;
      _ch += _titleHeight;
    }
  }
  
  /**
   * hiddenLocation collapses the list container to 1x1 at the anchor centre and zeroes the
   * background view's length; the full size is still used for the arrow maths.
   */
  private void layout(CPPopupContainerView popup, CPViewBase root, int w, int h, boolean hiddenLocation){
    // Reset on every call because the BELOW-with-title case below switches it to the header color.
    _backgroundView.backgroundColor = _backgroundColor;
    
    // Anchor origin in root coordinates, compared against w and h for the fit tests.
    CPPoint rp = _relView.translatePoint(new CPPoint(0, 0), root);
    int rw = _relView.getCurrentWidth();
    int rh = _relView.getCurrentHeight();
    
    int contentWidth = _cw;
    int contentHeight = _ch;

    // Height is capped at 75% of the root and width at 95%. Example: root 800 tall and _ch 900
    // gives 600, and the list then gets a vertical scroll bar.
    int limit = (int)(root.getCurrentHeight() * .75);
    if (contentHeight > limit) {
      contentHeight = limit;
    }
    
    if(_ch > contentHeight)
      this._listView.setScrollBarVisiblitity(false, true);

    limit = (int)(root.getCurrentWidth() * .95);
    if (contentWidth > limit) {
      contentWidth = limit;
    }
    
    // The final sizes keep the clamped size even when hidden. menuW and menuH size the background
    // view.
    int finalContentWidth = contentWidth;
    int finalContentHeight = contentHeight;
    
    int menuW = contentWidth;
    int menuH = contentHeight;
    
    if(hiddenLocation){
      contentWidth = 1;
      contentHeight = 1;
    }
        
    double opacity = 1;
    
    // The arrow is 20 density units wide and half that deep; its depth is added to the content
    // size when testing each side.
    int arrowWidth = NativeUIUtility.utility().densify(20);
    int arrowHeight = arrowWidth / 2;

    int totalPossibleHeight = arrowHeight + finalContentHeight;
    int totalPossibleWidth = arrowHeight + finalContentWidth;

    int padding = NativeUIUtility.utility().densify(5);
    
    CPPopupPosition popupLocation;
    if (NativeUIUtility.utility().isPhone()) {
      popupLocation = CPPopupPosition.MENU;
    }
    else {
      popupLocation = this._preferedLocation;
    }
    
    // Below must end strictly before h, and above must start at 0 or more. Example: rp.y 500, rh
    // 40, total 310, h 800: 850 is not under 800, so the popup cannot go below; 190 >= 0, so it
    // can go above.
    boolean canBeBelow = ((rp.y + rh + totalPossibleHeight) < h);
    boolean canBeAbove = ((rp.y - totalPossibleHeight) >= 0);

    boolean canBeLeft = ((rp.x - totalPossibleWidth) >= 0);
    boolean canBeRight = ((rp.x + rw + totalPossibleWidth) < w);

    // the preferred location doesn't have enough space, so fall back to automatic placement
    if ((popupLocation == CPPopupPosition.ABOVE && !canBeAbove) ||
        (popupLocation == CPPopupPosition.BELOW && !canBeBelow) ||
        (popupLocation == CPPopupPosition.LEFT && !canBeLeft) ||
        (popupLocation == CPPopupPosition.RIGHT && !canBeRight)) {

      popupLocation = CPPopupPosition.AUTO;
    }

    // pick the first side with enough room; if none fits, show the popup as a menu
    if (popupLocation == CPPopupPosition.AUTO) {
      if (canBeBelow) {
        popupLocation = CPPopupPosition.BELOW;
      }
      else if (canBeAbove) {
        popupLocation = CPPopupPosition.ABOVE;
      }
      else if (canBeLeft) {
        popupLocation = CPPopupPosition.LEFT;
      }
      else if (canBeRight) {
        popupLocation = CPPopupPosition.RIGHT;
      }
      else {
        popupLocation = CPPopupPosition.MENU;
      }
    }
    
    // The title band spans the content width, or the full width in MENU. When the popup sits below
    // the anchor, the arrow strip uses the header color so it joins the title band.
    if(_titleLabel != null){  
      int titleWidth = finalContentWidth;

      if(popupLocation == CPPopupPosition.BELOW)
        _backgroundView.backgroundColor = _tileBackgroundColor;
      else if(popupLocation == CPPopupPosition.MENU)
        titleWidth = w;
      
      this._listContainer.measureView(_titleContainer, 0, 0, titleWidth, _titleHeight);
      // Centres the label vertically inside the band.
      this._titleContainer.measureView(_titleLabel, 0, _titleHeight / 2 - _titleLabel.getCalculatedHeight() / 2, titleWidth, _titleLabel.getCalculatedHeight());
    }
    
    float arrowLocation = 0;
    int x = 0, y = 0;
    
    // x centres the popup on the anchor, then is kept within padding of the edges, and the arrow
    // offset shifts by the same amount. Example: w 400, width 200, anchor middle 350: x 250
    // overflows 395, so x becomes 195 and the arrow moves to 100+55=155, still under the anchor
    // middle.
    if (popupLocation == CPPopupPosition.BELOW || popupLocation == CPPopupPosition.ABOVE) {
      if (popupLocation == CPPopupPosition.BELOW) {
        y = (int) (rp.y + rh);
      }
      else {
        y = (int) (rp.y - totalPossibleHeight);
      }
      
      int itemMiddle = (int) (rp.x + rw / 2);
      x = itemMiddle - finalContentWidth / 2;

      // default arrow location is in the middle of popup's assigned region
      arrowLocation = finalContentWidth / 2;

      // recompute the location of the popup so it wont bleed to it's parent view
      if (x + finalContentWidth > w - padding) {
        float originalX = x;
        x = w - finalContentWidth - padding;
        arrowLocation += originalX - x;
      }
      else if (x < padding) {
        float originalX = x;
        x = padding;
        arrowLocation += originalX - x;
      }
      
      // The animation start point is the anchor centre, and the arrow strip gets zero width.
      if(hiddenLocation){
        x = (int) (rp.x + rw / 2);
        y = (int) (rp.y + rh / 2);
        
        menuW = 0;
      }
        
      // The arrow depth scales by contentHeight/finalContentHeight: it equals arrowHeight up to
      // rounding normally, and is near 0 in the hidden 1-pixel case.
      int actualArrowHeight = (int) ((double)arrowHeight / (double)finalContentHeight * contentHeight);
  
      int listTop = y;
      // Below the anchor, the arrow strip comes first and the list follows it; above the anchor,
      // the list starts at y and the arrow follows the list.
      if(popupLocation == CPPopupPosition.BELOW){
        listTop = y + actualArrowHeight;
      }
      
      popup.measureView(_listContainer, x, listTop, contentWidth, contentHeight, opacity);
      
      // The list always gets the full final size under the title band; the clipping container
      // hides whatever does not fit while it is shrunk.
      this._listContainer.measureView(_listView, 0, _titleHeight, finalContentWidth, finalContentHeight - _titleHeight, 1.0);
      
      // position the background view that draws the popup's arrow
      _backgroundView.popupLocation = popupLocation;
      // Both values are fractions of the popup width. Example: 155/200 gives 0.775.
      _backgroundView.arrowPosition = arrowLocation / (float)finalContentWidth;
      _backgroundView.arrowSize = (double)arrowWidth / (double)finalContentWidth;
        
      // When the popup is above the anchor, the strip starts one border width inside the list's
      // bottom so it overlaps the border.
      popup.measureView(_backgroundView, x, popupLocation == CPPopupPosition.BELOW ? y : y + contentHeight - _borderWidth, menuW, actualArrowHeight + _borderWidth, opacity);

      _backgroundView.render(false);
    }
    else if (popupLocation == CPPopupPosition.LEFT || popupLocation == CPPopupPosition.RIGHT) {
      // Same steps as the vertical case with the axes swapped: the popup centres on the anchor's
      // vertical middle and is clamped to the height.
      if (popupLocation == CPPopupPosition.RIGHT) {
        x = (int) (rp.x + rw);
      }
      else {
        x = (int) (rp.x - totalPossibleWidth);
      }

      int itemMiddle = (int) (rp.y + rh / 2);
      y = itemMiddle - finalContentHeight / 2;

      // by default the arrow will be located in the middle
      arrowLocation = finalContentHeight / 2;

      // we should recalculate the location of the popup but also the location of the arrow
      if (y + finalContentHeight > h - padding) {
        float originalY = y;
        y = h - finalContentHeight - padding;
        arrowLocation += originalY - y;
      }
      else if (y < padding) {
        float originalY = y;
        y = padding;
        arrowLocation += originalY - y;
      }

      if(hiddenLocation){
        x = (int) (rp.x + rw / 2);
        y = (int) (rp.y + rh / 2);
        
        menuH = 0;
      }
      
      // The arrow width scales by contentWidth/finalContentWidth, mirroring the vertical case.
      int actualArrowWidth = (int) ((double)arrowHeight / (double)finalContentWidth * contentWidth);
      
      int listLeft = x;
      // To the right of the anchor, the arrow strip sits first and the list is shifted past it.
      if(popupLocation == CPPopupPosition.RIGHT){
        listLeft = x + actualArrowWidth;
      }
      
      popup.measureView(_listContainer, listLeft, y, contentWidth, contentHeight, opacity);
      
      this._listContainer.measureView(_listView, 0, _titleHeight, finalContentWidth, finalContentHeight - _titleHeight, 1.0);
      
      // position the background view that draws the popup's arrow
      _backgroundView.popupLocation = popupLocation;
      _backgroundView.arrowPosition = arrowLocation / (float)finalContentHeight;
      _backgroundView.arrowSize = (double)arrowWidth / (double)finalContentHeight;
      
      // To the left of the anchor, the strip overlaps the list's right border by one border width.
      popup.measureView(_backgroundView, popupLocation == CPPopupPosition.RIGHT ? x : x + contentWidth - _borderWidth, y, actualArrowWidth + _borderWidth, menuH, opacity);

      _backgroundView.render(false);
    }
    else if (popupLocation == CPPopupPosition.MENU) {
      // MENU draws no arrow strip here; the container spans the whole width and sits on the bottom
      // edge of the area.
      _backgroundView.popupLocation = popupLocation;
      _backgroundView.render(false);
      
      // set the proper size to the container view
      popup.measureView(_listContainer, 0, h - contentHeight, w, contentHeight, opacity);
      
      this._listContainer.measureView(_listView, 0, _titleHeight, w, finalContentHeight - _titleHeight, 1.0);
    }
  }
  
  @Override
  public void layoutPopup(CPPopupContainerView popup, CPViewBase root, int w, int h) {
    // The base runs first, then the full-size layout, then the capture image is re-synced.
    super.layoutPopup(popup, root, w, h);
    
    layout(popup, root, w, h, false);
    
    updateCapture(popup);
  }
  
  @Override
  public void prepareForAnimation(CPPopupContainerView popup, CPViewBase root, int w, int h) {
    super.prepareForAnimation(popup, root, w, h);
    
    // Uses the popup's parent as root instead of the passed root, and lays out in the hidden state
    // as the animation's start.
    layout(popup, (CPViewBase)popup.getParent(), w, h, true);
    
    updateCapture(popup);
  }
  
  @Override
  public void hide() {
    // Only runs the dismissal block, and does nothing when none was given.
    if (_dimissedBlock != null) {
      _dimissedBlock.invoke();
    }
  }
  
  CPInteractionView _imageClickHandler;
  CPImageView _imageView;
  /**
   * The last captured size. A new image is taken only when the capture view's size changes. Both
   * start at 0, so a 0x0 capture view is never captured.
   */
  int _prevW;
  int _prevH;
  private void updateCapture(CPPopupContainerView popup){
    if(_captureView != null){
      int w = _captureView.getCurrentWidth();
      int h = _captureView.getCurrentHeight();
      if(_prevW != w || _prevH != h){
        _prevW = w;
        _prevH = h;
        _imageView.setImage(_captureView.captureImage());
      }
      
      // The image and the click layer are placed over the capture view's position, in popup
      // coordinates, on every layout.
      CPPoint rp = _captureView.translatePoint(new CPPoint(0, 0), popup);
      popup.measureView(_imageView, (int)rp.x, (int)rp.y, w, h);
      popup.measureView(_imageClickHandler, (int)rp.x, (int)rp.y, w, h);
    }
  }
}
