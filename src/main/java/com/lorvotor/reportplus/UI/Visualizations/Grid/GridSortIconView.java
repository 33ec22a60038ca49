package com.lorvotor.reportplus.UI.Visualizations.Grid;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.lorvotor.controls.CPSize;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.mobilechart.NativeUtility;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

/**
 * Shows a sort direction icon with the column's position number above it.
 */
public class GridSortIconView extends IGViewGroup {

    public GridColumnSortInfo sortInfo;
    TextView _sortLabel;
    PathIcon _sortIcon;

    boolean _isCellHeader;

    public GridSortIconView(Context context, GridColumnSortInfo initSortInfo, Typeface toolbarTypeface, int buttonForeColor, boolean isCellHeader) {
        super(context);

        _sortLabel = new TextView(context);
        _sortLabel.setTypeface(toolbarTypeface);
        _sortLabel.setTextColor(buttonForeColor);
        addView(_sortLabel);

        _sortIcon = new PathIcon(context);
        _sortIcon.color = buttonForeColor;
        addView(_sortIcon);

        _isCellHeader = isCellHeader;

        setSortInfo(initSortInfo);
    }

    public void setSortInfo(GridColumnSortInfo sortInfo) {
        this.sortInfo = sortInfo;

        int labelIndex = sortInfo.sortIndex; // this is the default index - the number shown in the label is the position of the sort column among other sort columns

        // Example: two columns already sorted and this one new (sortIndex 0), so the label shows
        // 3.
        if (sortInfo.currentGridSortCount > 0 && sortInfo.sortIndex == 0) {
            // this is a new sort column being applied - it goes after the existing ones
            labelIndex = sortInfo.currentGridSortCount + 1;
        }

        _sortLabel.setText(String.format("%d", labelIndex));

        // The view is reused through setSortInfo, so alpha is reset after an earlier NONE state
        // dimmed it.
        setAlpha(1.f);

        if (sortInfo.sortType == DashboardSortingType.DESC) {
            _sortIcon.setIconKey("Descending");

        } else if (sortInfo.sortType == DashboardSortingType.ASC) {
            _sortIcon.setIconKey("Ascending");

        } else if (sortInfo.sortType == DashboardSortingType.NONE) {
            setAlpha(0.3f);

            _sortIcon.setIconKey("SortOption");
        } else {
            // A null sort type, or any other value, shows the clear icon.
            _sortIcon.setIconKey("Clear");
        }

        // -- needed to recalculate the sort icon and label bounds
        measure(getMeasuredWidth(), getMeasuredHeight());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int containerWidth = MeasureSpec.getSize(heightMeasureSpec);
        int containerHeight = MeasureSpec.getSize(heightMeasureSpec);

        int labelWidth = containerWidth;

        // The label takes the top half of the view. The icon either takes the bottom half or is
        // centered.
        int halfHeight = containerHeight / 2;

        int labelPositionPivot = 0;
        int labelHeight = halfHeight;

        float labelFontSize = calcFontSize(_sortLabel.getText().toString(), containerWidth, halfHeight);
        _sortLabel.setTextSize(labelFontSize);

        // center the sort label by its text width
        int textWidth = StyleSettingsHelper.resolveWidthForText(_sortLabel.getText().toString(), _sortLabel.getTextSize() / StyleSettingsHelper.helper.density, _sortLabel.getTypeface(), 0);
        // Centers the text: a 40 px wide label with 10 px of text starts at 15.
        labelPositionPivot = (labelWidth - textWidth) / 2;

        measureView(_sortLabel, labelPositionPivot, 0, labelWidth, labelHeight);


        int minCountToShowLabel = 2; // for cells, when there is only one column being sorted - don't show the label
        if (_isCellHeader == false && sortInfo.sortIndex == 0) {
            minCountToShowLabel = 1; // for data rows, when the first column is being sorted, show the label even if it is the only column
        }

        // The label is hidden when there is no sort or fewer sorted columns than required.
        _sortLabel.setVisibility(sortInfo.sortType == null || sortInfo.sortType == DashboardSortingType.NONE
                || sortInfo.currentGridSortCount < minCountToShowLabel ? INVISIBLE : VISIBLE);



        int iconSize = halfHeight;
        // The icon is half the height and centered: a height of 40 gives a 20 px icon at offset
        // 10.
        int iconPositionPivot = (containerHeight - iconSize) / 2;


        if (sortInfo.sortType == DashboardSortingType.NONE) {
            // full height icon
            measureView(_sortIcon, iconPositionPivot, 0, iconSize, containerHeight);
        } else if (sortInfo.sortType != null && (_isCellHeader || sortInfo.currentGridSortCount >= minCountToShowLabel)) {
            // icon below the label
            measureView(_sortIcon, iconPositionPivot, halfHeight, iconSize, iconSize);
        } else {
            // icon centered
            measureView(_sortIcon, iconPositionPivot, iconPositionPivot, iconSize, iconSize);
        }
    }


    /**
     * Returns the largest size, in scaled units, at which text fits the width and stays strictly
     * below the height. Returns 0 if nothing fits. A desiredHeight of -1 means no height limit.
     */
    private int calcFontSize(String text, float desiredWidth, float desiredHeight) {

        CPSize fontSizeDim =  NativeUtility.utility().measureText(text, _sortLabel.getTypeface(), 1 * StyleSettingsHelper.helper.density);

        float possibleWidth = (int) Math.floor(desiredWidth/ fontSizeDim.width);
        float possibleHeight = (int) (desiredHeight == -1 ? possibleWidth : Math.floor(desiredHeight / fontSizeDim.height)); // -1 means no height limit

        // Initial estimate. Example: at density 2, text measures 10 by 12 px at size 2; width 60
        // allows 6, height 30 allows 2, so the search starts at 4 px.
        float fontSize = Math.min(possibleHeight, possibleWidth) * StyleSettingsHelper.helper.density;


        // find the nearest, best fitting font size - and check if it fits the height bounds
        while (fontSize > 0) {

            CPSize dim = NativeUtility.utility().measureText(text, _sortLabel.getTypeface(), fontSize);

            if (dim.width > desiredWidth || (desiredHeight != -1 && dim.height >= desiredHeight)) {
                // Steps down one pixel at a time until the measured text fits.
                fontSize -= 1;
            } else {
                break;
            }
        }

        // Converted back from pixels, because setTextSize takes scaled units.
        return (int)Math.floor(fontSize / StyleSettingsHelper.helper.density);
    }
}
