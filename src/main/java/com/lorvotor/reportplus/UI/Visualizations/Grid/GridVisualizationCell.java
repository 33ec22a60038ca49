package com.lorvotor.reportplus.UI.Visualizations.Grid;

import android.content.Context;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.DashboardModel.DashboardShapeType;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.CFIcon;

/**
 * This class represents IGGridViewCell specific for GridView - it holds references to the additional views, which GridView uses
 * to draw all needed pieces in a single cell.
 * */

public class GridVisualizationCell extends IGGridViewCell {

    // Optional view used to draw an icon in the cell - it is used for the CF icons.
    CFIcon _cfIcon;

    // Border views, responsible for drawing the row correlated and column correlated borders
    GridCellBorderView _borderLeft, _borderTop, _borderRight, _borderBottom;

    /**
     * The icon is added and then hidden. The four border views are added as children, in left,
     * top, right, bottom order.
     */
    public GridVisualizationCell(Context context, String reusableIdentifier) {
        super(context, reusableIdentifier);

        _cfIcon = new CFIcon(getContext());
        addView(_cfIcon);
        hideIcon();

        _borderLeft = createBorder();
        _borderTop = createBorder();
        _borderRight = createBorder();
        _borderBottom = createBorder();
    }

    /**
     * Helper function, that creates a child border view of a cell
     * */
    private GridCellBorderView createBorder()
    {
        GridCellBorderView border = new GridCellBorderView(getContext());
        addView(border);

        return border;
    }

    /**
     * Updates the sizes and colors of the borders of all sides.
     * @param left Size of the left border, in DP
     * @param top Size of the top border, in DP
     * @param right Size of the right border, in DP
     * @param bottom Size of the bottom border, in DP
     * @param rowColor Color of the row-correlated borders - top and bottom borders
     * @param columnColor Color of the column correlated borders - left and right borders
     * */
    public void updateBorder(int left, int top, int right, int bottom, int rowColor, int columnColor)
    {
        updateBorder(_borderLeft, left, columnColor);
        updateBorder(_borderTop, top, rowColor);
        updateBorder(_borderRight, right, columnColor);
        updateBorder(_borderBottom, bottom, rowColor);
    }

    /**
     * Helper function, which handles one border being drawn in a border view.
     * */
    private void updateBorder(GridCellBorderView view, int size, int color)
    {
        // Sizes arrive in dp and are stored as pixels, truncated: 1 dp at density 3 gives 3 px.
        view.borderSize =(int) (size * StyleSettingsHelper.helper.density);
        view.setBackgroundColor(color);
    }

    /**
     * Shows the embedded icon view showing the correct icon shape.
     * @param color Color of the icon
     * @param shape Shape of the icon
     * */
    public void showIcon(int color, DashboardShapeType shape)
    {
        _cfIcon.color = color;
        _cfIcon.type = shape;
        _cfIcon.setVisibility(VISIBLE);
    }

    /**
     * Hides the embedded icon.
     * */
    public void hideIcon()
    {
        _cfIcon.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        int cellPadding =(int) (5 * StyleSettingsHelper.helper.density);

        // Top and bottom borders span the full width, and left and right span the full height, so
        // they overlap at the corners.
        measureView(_borderTop, 0, 0, w, _borderTop.borderSize);

        measureView(_borderLeft, 0, 0, _borderLeft.borderSize, h);

        measureView(_borderRight, w - _borderRight.borderSize, 0, _borderRight.borderSize, h);

        measureView(_borderBottom, 0, h - _borderBottom.borderSize, w, _borderBottom.borderSize);


        int textOffset = cellPadding;

        // A hidden icon takes no space. A visible one shifts the text right by the icon size plus
        // padding; for example, padding 10 and icon 24 put the text at 44.
        if (_cfIcon.getVisibility() != INVISIBLE)
        {
            int cfIconSize = _cfIcon.getIconSize();

            // The icon is vertically centered in the cell.
            measureView(_cfIcon, cellPadding, (h / 2) - (cfIconSize / 2), cfIconSize, cfIconSize);

            textOffset += cfIconSize + cellPadding;
        }

        // Padding is also kept on the right: with w 200 and offset 44, the label is 146 wide.
        measureView(textLabel, textOffset, 0, w - (cellPadding + textOffset), h);
    }
}
