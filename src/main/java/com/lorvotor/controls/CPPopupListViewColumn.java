/*
 * A column definition that supplies popup list cells. It reuses a cell queued under "cell", or
 * lets the row's item create one, then gives the cell the popup and the item.
 */
package com.lorvotor.controls;

public class CPPopupListViewColumn extends CPGridViewColumnDefinition{
  public CPPopupContainerView popup;
  
  public CPPopupListViewColumn(String key) {
    super(key);
  }
  
  @Override
  public CPGridViewCell getCell(CPGridView gridView, CPCellPath path, CPGridViewDatasourceHelper dsh) {
    CPPopupListViewCellBase cell = (CPPopupListViewCellBase)gridView.dequeueReusableCellWithIdentifier("cell");
    CPPopupListItemBase item = (CPPopupListItemBase)dsh.resolveDataObjectForRow(path);

    if(cell == null)
    {
      cell = item.createNewCell("cell");
    }
    
    cell.popup = this.popup;
    cell.setItem(item);
    
    return cell;
  }
}
