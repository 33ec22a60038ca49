package com.lorvotor.reportplus.UI.Thumbnails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lorvotor.controls.CGSize;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.DashboardItemLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

import java.util.ArrayList;

/**
 * A dashboard drawn small from its layout description: each widget is a tile of its column and
 * row spans on the dashboard's block grid, placed in order at the first free spot from the top
 * left like the dashboard's flow layout, in the dashboard's theme, with its dynamic icon. Rows
 * beyond the grid's height are cut off.
 */
public class DashboardDynamicThumbnail extends View
{
    DashboardLayoutDescription _layout;

    public DashboardDynamicThumbnail(Context context)
    {
        super(context);
    }

    public void setLayout(DashboardLayoutDescription layout)
    {
        _layout = layout;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (_layout == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        DashboardTheme theme = DashboardTheme.loadTheme(_layout.themeName);
        canvas.drawColor(theme.dashboardBackgroundColor);

        int columns = App.DashboardFlowLayoutColumns;
        float blockWidth = getWidth() / (float) columns;
        float blockHeight = getHeight() / (float) App.DashboardFlowLayoutRows;
        // The icons' metrics are made for blocks of about 80 pixels.
        float multiplier = Math.min(blockWidth, blockHeight) / 80.0f;
        float margin = Math.max(1, 2 * multiplier);

        Paint tilePaint = new Paint();
        tilePaint.setColor(theme.widgetBackgroundColor);

        ArrayList<boolean[]> taken = new ArrayList<boolean[]>();
        for (DashboardItemLayoutDescription item : _layout.items) {
            int columnSpan = Math.min(Math.max(item.columnSpan, 1), columns);
            int rowSpan = Math.max(item.rowSpan, 1);

            // The first row and column, scanning rows from the top, where the tile fits.
            int row = 0;
            int column = 0;
            while (!fits(taken, row, column, columnSpan, rowSpan)) {
                column++;
                if (column + columnSpan > columns) {
                    column = 0;
                    row++;
                }
            }
            for (int r = row; r < row + rowSpan; r++) {
                while (taken.size() <= r) {
                    taken.add(new boolean[columns]);
                }
                for (int c = column; c < column + columnSpan; c++) {
                    taken.get(r)[c] = true;
                }
            }

            float left = column * blockWidth + margin;
            float top = row * blockHeight + margin;
            CGSize size = new CGSize(columnSpan * blockWidth - margin * 2, rowSpan * blockHeight - margin * 2);
            if (top >= getHeight()) {
                continue;
            }

            canvas.save();
            canvas.clipRect(left, top, left + size.width, top + size.height);
            canvas.drawRect(left, top, left + size.width, top + size.height, tilePaint);
            canvas.translate(left, top);
            new DynamicIcon(item).draw(canvas, theme, multiplier, size);
            canvas.restore();
        }
    }

    private static boolean fits(ArrayList<boolean[]> taken, int row, int column, int columnSpan, int rowSpan)
    {
        for (int r = row; r < row + rowSpan && r < taken.size(); r++) {
            for (int c = column; c < column + columnSpan; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }
}
