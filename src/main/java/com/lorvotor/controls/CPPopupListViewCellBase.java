/*
 * A base cell for popup items. It holds the item, a bordered selection box that starts hidden, and
 * the popup so a click can close it. setItem stores the item, shows the box when the item is
 * selected, lets subclasses fill content through proccessItem, then re-runs sizeChanged.
 * handleClick clears isSelected on every item in the grid's data, marks this item, and hides the
 * popup when the item's action returns true.
 */
package com.lorvotor.controls;

import android.view.Gravity;

import java.util.ArrayList;

public class CPPopupListViewCellBase extends CPGridViewCell {
  CPPopupListItemBase _item;
  public CPPopupContainerView popup;
  protected int selectionBoxBaseSize;
  CPView _selectedView;
  
  public CPPopupListViewCellBase(String identifier) {
    super(identifier);
    
    CPPopupListViewCellBase.applyFontToLabel(this.textLabel);
    this.textLabel.setGravity(Gravity.LEFT);    
    
    _selectedView = new CPView();
    _selectedView.setBorderWidth(1);
    _selectedView.setBorderColor(ThemeManager.currentTheme().getNativeActionColor());
    _selectedView.setIsHidden(true);
    
    addView(_selectedView);
  }
  
  @Override
  public void onAttached() {
    super.onAttached();
    
    // Brings the grid's selection state into line with the item's flag when the cell is attached.
    if(this._item != null)
      this.setSelected(this._item.isSelected, false);
  }
  
  protected void proccessItem(CPPopupListItemBase item){
    
  }
  
  @Override
  public void onSelected() {
  }
  
  @Override
  public void onUnselected(){
  }
  
  public void setItem(CPPopupListItemBase item){
    this._item = item;
    
    // item must be non-null, since it is dereferenced here.
    this._selectedView.setIsHidden(!this._item.isSelected);
    
    this.proccessItem(item);
    
    sizeChanged(getCurrentWidth(), getCurrentHeight());
  }
  
  @Override
  public void sizeChanged(int w, int h) {
    super.sizeChanged(w, h);
    
    // Example: w 200, h 50 gives baseSize 50, p 5, selectionBoxBaseSize 40, corner radius 5, and a
    // box at (5,5) of size 190x40.
    int baseSize = Math.min(w, h);
    int p = (int) (baseSize * .1);
    selectionBoxBaseSize = baseSize - p * 2;
    _selectedView.setCornerRadius((int)(baseSize * .1));
    
    measureSelectedView(p, p, w - p * 2, h - p * 2);
  }
  
  protected void measureSelectedView(int x, int y, int w, int h){
    measureView(_selectedView, x, y, w, h);
  }
  
  public static void applyFontToLabel(CPLabel label){
    label.setFont(12, ThemeManager.currentTheme().getRegularFont());
  }
  
  @Override
  protected void handleClick(int x, int y){
    super.handleClick(x, y);
    
    ArrayList items;
    
    if(gridView != null){
      CPGridViewDatasourceHelper dsh = gridView.getDataSource();
      if(dsh != null){
        items = dsh.getData();
  
        int count = items.size();
        for (int i = 0; i < count; i++) {
          CPPopupListItemBase item = (CPPopupListItemBase)items.get(i);
          item.isSelected = false;
        }
      }
    }

    if(_item != null) {
      this._item.isSelected = true;
      
      if(_item.action != null){
        if(_item.action.invoke(_item.tag))
          popup.hide(true);
      }
    }
  }
}
