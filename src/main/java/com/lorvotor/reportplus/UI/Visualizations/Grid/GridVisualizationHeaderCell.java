/*
 * Draws a grid column header with a label, four border strips and a sort icon, and opens a sort
 * menu when the icon is tapped. The constructor builds the children and attaches an overflow menu
 * container to the hosting Activity's window. sortMenuExpanded fills that menu from sortInfo and
 * allowMultiSort, and itemSelected reports the picked entry to the delegate. The owning column
 * sets canSort, allowMultiSort, sortInfo and the delegate before the header is shown. onMeasure
 * lays out the children and shows or hides the icon according to canSort.
 */
package com.lorvotor.reportplus.UI.Visualizations.Grid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.Grid.IGGridViewHeaderCell;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.DashboardModel.DashboardSortingType;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuContainer;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuDelegate;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuItem;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class GridVisualizationHeaderCell extends IGGridViewHeaderCell implements OverflowMenuDelegate {
    
    /**
     * Border strips sized from their borderSize in onMeasure; updateBorder sets their widths and
     * colors.
     */
    GridCellBorderView _borderLeft;
    GridCellBorderView _borderTop;
    GridCellBorderView _borderRight;
    GridCellBorderView _borderBottom;
    
    public boolean canSort;
    public boolean allowMultiSort;
    
    public boolean showSortIndexInMenu;
    public GridColumnSortInfo sortInfo;
    
    public GridVisualizationColumnSortDelegate delegate;
    
    GridSortIconView _sortIcon;
    
    OverflowMenuContainer _overflowContainer;
    
    /**
     * The context must be an Activity, because the menu container is added to its window; each
     * header built here adds one such container.
     */
    public GridVisualizationHeaderCell(Context context, String reuseIndentifier, int foregroundColor) {
        
        super(context, reuseIndentifier);
        
        textLabel.setTextColor(foregroundColor);
        
        _borderLeft = createBorder();
        _borderTop = createBorder();
        _borderRight = createBorder();
        _borderBottom = createBorder();
        
        // Default state is unsorted, with sort index 0, no sorted columns and the label's current
        // text as the name; getHeaderCell in the column replaces this object.
        sortInfo = new GridColumnSortInfo();
        sortInfo.sortType = DashboardSortingType.NONE;
        sortInfo.sortIndex = 0;
        sortInfo.currentGridSortCount = 0;
        sortInfo.columnName = textLabel.getText().toString();

        // The icon is drawn with the label's typeface and color; onMeasure hands it the current
        // sortInfo, since that object may be replaced after construction.
        _sortIcon = new GridSortIconView(
                context,
                sortInfo,
                textLabel.getTypeface(),
                textLabel.getCurrentTextColor(),
                true);
        
        _sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMenuExpanded();
            }
        });
        
        addView(_sortIcon);

        _overflowContainer = new OverflowMenuContainer(context, false);
        _overflowContainer.delegate = this;
        Activity activity = (Activity)getContext();
        activity.getWindow().addContentView(_overflowContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Builds the menu entries, each carrying an icon for the sort state it would produce.
     * Ascending and Descending are always listed, with the active one marked as selected.
     */
    private void sortMenuExpanded() {
        
        ArrayList<OverflowMenuItem> items = new ArrayList<>();
        int color = AppThemeHelper.currentTheme().itemTitleColor();
        
        GridColumnSortInfo asc = new GridColumnSortInfo();
        asc.sortType = DashboardSortingType.ASC;
        asc.sortIndex = sortInfo.sortIndex;
        asc.currentGridSortCount = sortInfo.currentGridSortCount;
        asc.columnName = textLabel.getText().toString();
        
        GridSortIconView ascdView = new GridSortIconView(
                getContext(),
                asc,
                textLabel.getTypeface(),
                color,
                false);
        OverflowMenuItem ascdItem = new OverflowMenuItem(
                R.string.ascending,
                ascdView,
                "Ascending",
                sortInfo.sortType == DashboardSortingType.ASC);
        items.add(ascdItem);

        GridColumnSortInfo desc = new GridColumnSortInfo();
        desc.sortType = DashboardSortingType.DESC;
        desc.sortIndex = sortInfo.sortIndex;
        desc.currentGridSortCount = sortInfo.currentGridSortCount;
        desc.columnName = textLabel.getText().toString();
        
        GridSortIconView descView = new GridSortIconView(
                getContext(),
                desc,
                textLabel.getTypeface(),
                color,
                false);
        OverflowMenuItem descItem = new OverflowMenuItem(
                R.string.descending,
                descView,
                "Descending",
                sortInfo.sortType == DashboardSortingType.DESC);
        items.add(descItem);

        // None appears only when some sort is active and this column's sort index is nonzero. For
        // example, count 2 with index 1 lists it, and count 1 with index 0 does not.
        if (sortInfo.currentGridSortCount > 0 && sortInfo.sortIndex > 0) {
            
            GridColumnSortInfo none = new GridColumnSortInfo();
            none.sortType = DashboardSortingType.NONE;
            none.sortIndex = sortInfo.sortIndex;
            none.currentGridSortCount = sortInfo.currentGridSortCount;
            none.columnName = textLabel.getText().toString();
            GridSortIconView nonView = new GridSortIconView(
                    getContext(),
                    none,
                    textLabel.getTypeface(),
                    color,
                    false);
            OverflowMenuItem noneItem = new OverflowMenuItem(
                    R.string.none,
                    nonView,
                    "None",
                    false);
            items.add(noneItem);
        }
        
        // Clear all needs multi-sort plus either more than one sorted column, or an active sort
        // with this column at index 0; its icon state has a null sort type. Example: count 1 with
        // index 0 shows it, and count 1 with index 1 does not.
        if (allowMultiSort && (sortInfo.currentGridSortCount > 1 || (sortInfo.currentGridSortCount > 0 && sortInfo.sortIndex == 0))) {
            
            GridColumnSortInfo clearAll = new GridColumnSortInfo();
            
            clearAll.sortType = null;
            clearAll.sortIndex = sortInfo.sortIndex;
            clearAll.currentGridSortCount = sortInfo.currentGridSortCount;
            clearAll.columnName = textLabel.getText().toString();
            
            GridSortIconView clearAllView = new GridSortIconView(
                    getContext(),
                    clearAll,
                    textLabel.getTypeface(),
                    color,
                    false);
            
            OverflowMenuItem clearAllItem = new OverflowMenuItem(
                    R.string.clearAll,
                    clearAllView,
                    "Clear all",
                    false);
            items.add(clearAllItem);
        }

        // The title is the localized sort word followed by the column's label text.
        String titleString = StyleSettingsHelper.resolveStringFromResourceId(R.string.sort) + " " + textLabel.getText();
        
        int width = _sortIcon.getWidth();
        int height = _sortIcon.getHeight();
        
        int[] iconOrigin = new int[2];
        // Window coordinates are used because the container was added to the window content at
        // MATCH_PARENT size.
        _sortIcon.getLocationInWindow(iconOrigin);
        
        CGRect iconFrameInContainer = new CGRect(iconOrigin[0], iconOrigin[1], width, height);
        
        _overflowContainer.show(items, titleString, iconFrameInContainer, null);
    }
    
    /**
     * Each strip is added as a child at once, so all four exist before the first measure.
     */
    private GridCellBorderView createBorder(){
        
        GridCellBorderView v = new GridCellBorderView(getContext());
        addView(v);
        
        return v;
    }
    
    /**
     * Left and right strips take rightBorderColor, and top and bottom take topBorderColor; widths
     * are density-independent units.
     */
    public void updateBorder(
            int left,
            int top,
            int right,
            int bottom,
            int topBorderColor,
            int rightBorderColor) {
        
        updateBorder(_borderLeft, left, rightBorderColor);
        updateBorder(_borderTop, top, topBorderColor);
        updateBorder(_borderRight, right, rightBorderColor);
        updateBorder(_borderBottom, bottom, topBorderColor);
    }
    
    private void updateBorder(GridCellBorderView view, int width, int color) {
        
        // Scales to pixels with truncation, so width 1 at density 2.625 becomes 2.
        view.borderSize = (int)(width * StyleSettingsHelper.helper.density);
        view.setBackgroundColor(color);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Five units of padding, which is 10 px at density 2.
        int textPadding = (int)(5 * StyleSettingsHelper.helper.density);
        
        int controlWidth = MeasureSpec.getSize(widthMeasureSpec);
        int controlHeight = MeasureSpec.getSize(heightMeasureSpec);
        
        // top border
        measureView(_borderTop, 0, 0, controlWidth, _borderTop.borderSize);
        
        // left border
        measureView(_borderLeft, 0, 0, _borderLeft.borderSize, controlHeight);
        
        // right border
        measureView(
                _borderRight,
                controlWidth - _borderRight.borderSize,
                0,
                _borderRight.borderSize,
                controlHeight);
        
        // bottom border
        measureView(_borderBottom, 0, controlHeight - _borderBottom.borderSize, controlWidth, _borderBottom.borderSize);
        
        // text label
        measureView(textLabel, textPadding, 0, controlWidth - 2 * textPadding, controlHeight);
        
        // sort icon
        
        int iconSize = Math.min((int)(20 * StyleSettingsHelper.helper.density), controlHeight - 2 * textPadding);
        
        // The icon is at most 20 units and fits inside the height minus both paddings. At density
        // 2 and a height of 48 px, padding 10 gives min(40, 28) = 28, so the icon sits 10 px from
        // the right edge and 10 px from the top.
        int sortIconX = controlWidth - iconSize - textPadding;
        int sortIconY = (controlHeight - iconSize) / 2;
        
        measureView(_sortIcon, sortIconX, sortIconY, iconSize, iconSize);
        
        // Only the sorting flag decides whether the icon shows; the icon is laid out either way
        // and otherwise only hidden.
        boolean hasNumericColumns = canSort;
        
        if (hasNumericColumns) {
            
            _sortIcon.setSortInfo(sortInfo);
            _sortIcon.setVisibility(View.VISIBLE);
            
            // size label for icon
            
            measureView(textLabel, 0, 0, controlWidth - iconSize, controlHeight);
        }
        else {
            
            _sortIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards the chosen entry's title as the change type with index 0; GridVisualizationColumn
     * swaps in its own index before passing it on. Does nothing without a delegate.
     */
    @Override
    public void itemSelected(String collectionTypeTitle, Object item) {
        
        if (delegate != null) {
            
            delegate.columnSortingChanged(collectionTypeTitle, 0);
        }
    }
    
}
