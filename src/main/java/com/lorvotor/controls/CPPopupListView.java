/*
 * A grid that serves as the popup's list. It has no header or row separators, uses cell selection
 * and a default row height of 50 density units, and spreads one column definition across the given
 * number of columns through a helper. setData gives the popup to the column so cells can close it.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class CPPopupListView extends CPGridView {
  CPGridViewSingleFieldMultiColumnDataSourceHelper _dsh;
  
  public CPPopupListView(int numberOfColumns) {
    this.headerHeight = 0;
    this.selectionType = CPGridViewSelectionType.CELL;
    this.rowSeparatorHeight = 0;
    
    this.rowHeight = NativeUIUtility.utility().densify(50);
    this.setAlwaysBounceVertical(false);
    this._dsh = new CPGridViewSingleFieldMultiColumnDataSourceHelper(new CPPopupListViewColumn("col"));
    this._dsh.numberOfColumns = numberOfColumns;
  }
  
  public void setData(CPPopupContainerView popup, ArrayList data){
    ((CPPopupListViewColumn)_dsh.getColumn() ).popup = popup;
    _dsh.setData(data);
    this.setDataSource(this._dsh);
  }
  
  int _calcHeight;
  
  @Override
  public void calculateSizeToFit(){    
    super.calculateSizeToFit();
    
    // Height is rows times row pitch; the reported width is always 0, so callers size the width
    // themselves.
    if(this._dsh.getData() != null)
      _calcHeight = this._dsh.getNumberOfRowsInSection(0) * (rowHeight + rowSeparatorHeight);
    else
      _calcHeight = 0;
  }
  
  @Override
  public int getCalculatedWidth() {
    return 0;
  }
  
  @Override
  public int getCalculatedHeight() {
    return _calcHeight;
  }
}
