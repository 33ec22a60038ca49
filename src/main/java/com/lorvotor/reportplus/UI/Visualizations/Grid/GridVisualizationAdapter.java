/*
 * Precomputes grid row heights so every row fits its tallest wrapped cell text. setData hands the
 * data to the base helper. Then, for each row of section 0, it measures every column's display
 * text in the theme's column typeface at the cell label's wrapping width. It keeps the tallest
 * result and stores it plus 10 dp padding above and below. The header row is measured the same way
 * with the bold typeface and written directly to grid.headerHeight without padding. The listener
 * set in the constructor only reads the stored list, so setData must run before the grid asks for
 * row heights.
 */
package com.lorvotor.reportplus.UI.Visualizations.Grid;

import android.graphics.Typeface;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewRowHeightListener;
import com.lorvotor.controls.Grid.IGRowPath;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.CFIcon;

import java.util.ArrayList;
import java.util.List;

public class GridVisualizationAdapter extends IGGridViewDatasourceHelper {

    ArrayList<Integer> _rowHeights;

    public GridVisualizationAdapter() {
        super();


        rowHeightListener = new IGGridViewRowHeightListener() {

            @Override
            public int getHeightForRow(IGGridView gridView, int row, int section) {
                // Indexed by row only, ignoring section; the list holds exactly the rows of
                // section 0 in order.
                return GridVisualizationAdapter.this._rowHeights.get(row);
            }
        };
    }


    public void setData(IGGridView grid, List data, DashboardTheme theme, final float fontSize) {
        super.setData(data);

        // Rebuilt on each call so the heights always match the data just set.
        _rowHeights = new ArrayList<>();

        final int rowCount = getNumberOfRowsInSection(0);

        final float rowTextSize = fontSize; // -- the header text size is the same as content
        final Typeface rowTypeface = GridVisualizationColumn.columnTypeface(theme);

        final int padding = (int)(10 * StyleSettingsHelper.helper.density);

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            // The row height is the tallest cell text plus 10 dp above and below; at density 2,
            // padding is 20 px, so tallest text of 30 px gives 30 + 40 = 70 px.
            _rowHeights.add(resolveMaxHeightForRow(new IGRowPath(rowIndex, 0), rowTextSize, rowTypeface) + (2 * padding));
        }

        // -- resolve header height for long column labels
        grid.headerHeight = resolveMaxHeightForRow(new IGRowPath(IGGridView.IGGRIDVIEWCELL_HEADER_ROW_INDEX, IGGridView.IGGRIDVIEWCELL_HEADER_SECTION_INDEX), rowTextSize, theme.getCopyBoldTypeface());
    }




    private int resolveMaxHeightForRow(IGRowPath igRowPath, float fontSize, Typeface font) {

        // Starts at 0, so a grid with no columns gives height 0, or 20 dp padding for a data row.
        int maxRowHeight = 0;

        int columnCount = getNumberOfColumnsInGrid();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {

            IGCellPath path =  igRowPath.convertToCellPath(columnIndex);
            GridVisualizationColumn col = (GridVisualizationColumn) getColumns().get(columnIndex);

            // The running maximum is passed into each call and returned as the larger value, so
            // after the loop it holds the tallest column.
            maxRowHeight = resolveMaRowHeightForColumn(col, path, maxRowHeight, fontSize, font);
        }

        // Fixed left columns are scanned too, with cell paths built from each column's index in
        // its own list.
        columnCount = getNumberOfFixedLeftColumnsInGrid();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {

            IGCellPath path =  igRowPath.convertToCellPath(columnIndex);
            GridVisualizationColumn col = (GridVisualizationColumn) getFixedLeftColumnDefinitions().get(columnIndex);

            maxRowHeight = resolveMaRowHeightForColumn(col, path, maxRowHeight, fontSize, font);

        }



        return maxRowHeight;
    }

    public int resolveMaRowHeightForColumn(GridVisualizationColumn col, IGCellPath path, int maxRowHeight, float fontSize, Typeface font) {

        int cellPadding = (int)(5 * StyleSettingsHelper.helper.density);
        // The width is the cell label's, so text wraps as it does there: the 5 dp cell padding on
        // both sides, less a band icon and its padding. A sortable header's label ends at its
        // 20 dp sort icon.
        int width = col.resolveWidth().getValue() - 2 * cellPadding;
        if (path.rowIndex == IGGridView.IGGRIDVIEWCELL_HEADER_ROW_INDEX) {
            if (col._canSort) {
                width = col.resolveWidth().getValue() - (int)(20 * StyleSettingsHelper.helper.density);
            }
        } else if (col.showsBandIcon(path, this)) {
            width -= new CFIcon(App.getContext()).getIconSize() + cellPadding;
        }

        // Text height in the given font and size, wrapped at the width computed above.
        int height = StyleSettingsHelper.resolveHeightForText(col.resolveDisplayValue(path, this) , fontSize, font, width, 0);

        return Math.max(height, maxRowHeight);


    }
}
