/*
 * A popup list cell that shows an optional icon and optional text from a CPPopupListItem, sized in
 * proportion to the row height.
 */
package com.lorvotor.controls;

public class CPPopupListViewCell extends CPPopupListViewCellBase {
  boolean _hasText;
  PathIconView _icon;
  
  
  public CPPopupListViewCell(String identifier) {
    super(identifier);
        
    _icon = new PathIconView();
    _icon.outlineOnly = false;
    addView(_icon);
  }
  
  @Override
  protected void proccessItem(CPPopupListItemBase item) {
    super.proccessItem(item);
    
    // Items must be CPPopupListItem here; any other subclass fails the cast.
    CPPopupListItem listItem = (CPPopupListItem)item;
    
    _hasText = listItem.name != null && listItem.name.length() > 0;
    
    _icon.outlineOnly = listItem.outlineOnly;
    _icon.setIcon(listItem.icon);
    _icon.setIconColor(ColorUtility.convertToNative(listItem.iconColor));
    
    this.textLabel.setText(listItem.name);
    
    this.textLabel.setGravity(listItem.textAlignment);
  }
  
  @Override
  public void sizeChanged(int w, int h) {
    super.sizeChanged(w, h);
    
    // Margins are 20% of h and the icon is a 60% square. Example: h 50 gives a 30-pixel icon at x
    // 10, with the text at x 50 and width w-50.
    int assignedSpace = (int)(h * .2);
    int iconAssignedSpace = (int)(h * .0);
    int x = 0;
    
    if(this._icon.hasIcon){
      iconAssignedSpace = (int)(h * .6);
      
      if(this._hasText){
        x = assignedSpace;
      }
      else{
        x = w / 2 - iconAssignedSpace / 2;
      }
      
      measureView(_icon, x, h / 2 - iconAssignedSpace / 2, iconAssignedSpace, iconAssignedSpace);
      
      // An icon-only cell gets a square selection box centred on the icon instead of the base
      // inset box.
      if(!this._hasText)
        measureSelectedView(w / 2 - selectionBoxBaseSize / 2, h / 2 - selectionBoxBaseSize / 2, selectionBoxBaseSize, selectionBoxBaseSize);
      
      x += iconAssignedSpace;
    }
    
    if(this._hasText){
      textLabel.calculateSizeToFit();
      
      int lh = textLabel.getCalculatedHeight();
  
      measureView(textLabel, x + assignedSpace, h / 2 - lh / 2, w - (assignedSpace * 2 + iconAssignedSpace) , lh);
    }
  }
}
