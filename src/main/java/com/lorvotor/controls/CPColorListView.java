package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * Single-row grid of color swatches, one per ColorInfo in the list, where the selected cell stands
 * for the chosen color. The first swatch starts selected, getColor reads that selection and
 * setColor moves it.
 */
public class CPColorListView extends CPViewBase {
    CPGridView _gridview;
    CPGridViewSingleRowSingleFieldDataSourceHelper _dsh;

    public CPColorListView(ArrayList colors){
        super();
        _gridview = new CPGridView();
        _gridview.rowSeparatorHeight = 0;
        _gridview.headerHeight = 0;
        _gridview.selectionType = CPGridViewSelectionType.CELL;
        addView(_gridview);
        _dsh = new CPGridViewSingleRowSingleFieldDataSourceHelper(new CPColorColumn("self"));
        _dsh.setData(colors);
        _gridview.setDataSource(_dsh);
        _gridview.selectCellAtPath(new CPCellPath(0,0,0), false);
    }

    public int getColor(){
        CPCellPath path = _gridview.pathForSelectedCell();
        // Returns -1 when no cell is selected.
        return path == null?-1:((ColorInfo)_dsh.resolveDataObjectForRow(path)).color;
    }

    public void setColor(int color){
        int count = _dsh.getData().size();
        // Selects the first swatch whose color matches; with no match, the selection stays as it
        // was.
        for(int i = 0; i < count; i++){
            ColorInfo colorInfo = (ColorInfo)_dsh.getData().get(i);
            if(colorInfo.color == color){
                _gridview.selectCellAtPath(new CPCellPath(0,0, i), false);
                break;
            }
        }
    }

    @Override
    public void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // Rows are as tall as the view, so the single row fills it.
        _gridview.rowHeight = h;
        measureView(_gridview, 0,0,w,h);
    }

    int _calculatedWidth;
    public void calculateSizeToFit(int height){
        // Call this before reading getCalculatedWidth, which is 0 until then; 8 colors at height
        // 40 give 320, one square slot each.
        _calculatedWidth = _dsh.getData().size()*height;
    }

    @Override
    public int getCalculatedWidth() {
        return _calculatedWidth;
    }
}
