/*
 * Shows a dialog label beside a two-row grid of color swatches and keeps the last picked color as
 * an int. The swatches are the dashboard theme's palette brushes with the app accent color placed
 * first, and they reach the grid through a six-column data source helper. Tapping a cell stores
 * that brush's color through the grid's selection listener. setColor works the other way round: it
 * finds the swatch with a given color and selects it. onMeasure splits the width between label and
 * grid and centres both in a row as tall as the taller of the two.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.Grid.IGGridViewSingleFieldMultiColumnDataSourceHelper;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.ColorSelectorColumn;

import java.util.ArrayList;
import java.util.List;

public class LabeledColorPicker extends ImprovedViewGroup {

    TextView _label;
    IGGridView _flipColorGridView;
    /**
     * Grid height of 100dp converted to pixels; both the row height in createColorPicker and the
     * row height in onMeasure are derived from it.
     */
    int _imageHeight = (int)(100 * StyleSettingsHelper.helper.density);
    /**
     * Last picked color; it stays 0 until a cell is tapped or setColor finds a match.
     */
    int _color;
    DashboardTheme _theme;

    public LabeledColorPicker(Context context, int labelTextID, DashboardTheme theme) {
        super(context);
        _theme = theme;
        // The grid is built before the label, so it is the first child added to this group.
        createColorPicker(context);
        initializeLabel(context, labelTextID);
    }
    private void initializeLabel(Context context, int labelTextID)
    {
        _label = AppTheme.createDialogLabel(context, labelTextID);
        addView(_label);
    }

    private void createColorPicker(Context context) {
        _flipColorGridView = new IGGridView(context);
        _flipColorGridView.setBackgroundColor(Color.TRANSPARENT);
        _flipColorGridView.headerHeight = _flipColorGridView.rowSeparatorHeight = 0;
        _flipColorGridView.selectionType = IGGridViewSelectionType.Cell;
        _flipColorGridView.allowsMultipleSelection = false;

        int spacing = (int)(10 * StyleSettingsHelper.helper.density);
        _flipColorGridView.columnSpacing = _flipColorGridView.rowSpacing = spacing;
        int numberOfRows = 2;
        // Each of the two rows gets half the grid height minus one spacing, e.g. at density 2: 200
        // / 2 - 20 = 80 px per row.
        _flipColorGridView.rowHeight = _imageHeight / numberOfRows - spacing;

        ColorSelectorColumn col = new ColorSelectorColumn("self", true);
        IGGridViewSingleFieldMultiColumnDataSourceHelper dsh = new IGGridViewSingleFieldMultiColumnDataSourceHelper(col);
        dsh.numberOfColumns = 6;
        // Copied into a new ArrayList so that inserting the accent brush does not add it to the
        // theme's own palette list.
        List<Brush> colorBrushes = new ArrayList<Brush>(_theme.palette.getBrushes());
        // Index 0 makes the accent color the first swatch, ahead of every palette color.
        colorBrushes.add(0, new SolidColorBrush(AppTheme.accentColor()));
        dsh.setData(colorBrushes);
        _flipColorGridView.setDataSource(dsh);
        _flipColorGridView.cellSelectedListener = new IGGridView.OnCellSelectedEventListener() {
            @Override
            public void onCellSelected(IGGridView igGridView, IGCellPath igCellPath) {
                IGGridViewDatasourceHelper dsh = igGridView.getDataSource();
                // The cast requires every swatch to be a SolidColorBrush; any other Brush type in
                // the palette would throw a ClassCastException here.
                _color = ((SolidColorBrush)dsh.resolveDataObjectForRow(igCellPath)).getColor();
            }
        };
        this.addView(_flipColorGridView);
    }
    public int getColor(){
        return _color;
    }

    /**
     * Searches the flat swatch list for an exact int match; on a hit it stores the color, selects
     * that cell without animation, refreshes the grid and returns.
     */
    public void setColor(int color){

        IGGridViewDatasourceHelper dsh = _flipColorGridView.getDataSource();
        List<SolidColorBrush> colors = (List<SolidColorBrush>)dsh.getData();
        for (int i = 0 ; i < colors.size(); i++){
            int currentColor = colors.get(i).getColor();
            if (currentColor != color){
                continue;
            }
            _color = color;
            // The flat list index i is placed in the row slot, and deNormalizePath converts it
            // into the helper's row, section and column path for the grid.
            IGCellPath cellPath = new IGCellPath(i, 0,0);
            cellPath = dsh.deNormalizePath(cellPath);
            _flipColorGridView.selectCellAtPath(cellPath, false);
            _flipColorGridView.updateData();
            return;
        }
        // Color not in the palette: reselect the cell holding the current color
        int columnCount = dsh.getNumberOfColumnsInGrid();
        int sectionCount = dsh.getNumberOfSectionsInGrid();
        IGCellPath cellPath;
        // The scan covers every column, section and row and does not stop at the first cell that
        // matches.
        for (int j =0; j < columnCount; j++){
            for (int sec = 0; sec < sectionCount; sec++){
                int rowCount = dsh.getNumberOfRowsInSection(sec);
                for (int i = 0; i < rowCount; i++){
                    cellPath = new IGCellPath(i,sec,j);
                    int currentColor = ((SolidColorBrush)dsh.resolveDataObjectForRow(cellPath)).getColor();
                    if (currentColor != _color){
                        continue;
                    }
                    _flipColorGridView.selectCellAtPath(cellPath, false);
                    _flipColorGridView.updateData();
                }
            }
        }
    }


    /**
     * The label takes the Sizes.dialogLabelSize share of the width and the grid takes the rest,
     * each vertically centred in max(label height, 100dp).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        int labelWidth = (int) (totalWidth * Sizes.dialogLabelSize);

        int colorPickerWidth = totalWidth - labelWidth;

        _label.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int labelHeight = _label.getMeasuredHeight();

        int colorPickerHeight = _imageHeight;
        int maxHeight = Math.max(labelHeight, colorPickerHeight);

        measureView(_label, 0, (maxHeight/2) - (labelHeight / 2), labelWidth, labelHeight);
        measureView(_flipColorGridView, labelWidth, (maxHeight/2) - (colorPickerHeight / 2), colorPickerWidth, colorPickerHeight);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.EXACTLY));
    }
}
