/*
 * A strip of tab items of which one is selected: the first item added starts selected, and
 * clicking a different item moves the selection and then runs that item's action. Clicking the
 * already selected tab does nothing. onMeasure gives every item the same width, capped at 1.35
 * times the strip's height, with a density-scaled gap between items, and centres the group
 * horizontally. The orientation given to the constructor is copied onto each item.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class DashboardSelectorTabView  extends ImprovedViewGroup{

    public static final int OrientationHorizontal =0;
    public static final int OrientationVertical =1;

    ArrayList< DashboardSelectorTabViewItem > _items;
    int _orientation;
    /**
     * -1 means nothing is selected yet; the first addItem call claims the selection.
     */
    int _selectedIndex = -1;

    public DashboardSelectorTabView(Context context, int orientation) {
        super(context);
        _orientation = orientation;
        setBackgroundColor(AppThemeHelper.currentTheme().navBackgroundColor());

        _items = new ArrayList<>();
    }

    public void addItem(String title, String icon, Runnable action){
        DashboardSelectorTabViewItem item = new DashboardSelectorTabViewItem( this.getContext(), title, icon );

        item.action = action;
        // The index is the item's position in _items, which itemClicked uses to find and clear the
        // previously selected item.
        item.index = _items.size();
        item.orientation = _orientation;

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClicked( item );
            }
        });

        if( _selectedIndex == -1 ){
            item.setSelected(true);
            _selectedIndex = item.index;
        }

        addView(item);

        _items.add(item);
    }

    private void itemClicked( DashboardSelectorTabViewItem item ){
        if( item.index != _selectedIndex )
        {
            item.setSelected(true);
            _items.get(_selectedIndex).setSelected(false);
            _selectedIndex = item.index;
            // The action runs only after the selection state has been swapped.
            item.action.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        float prefferedItemsize = height * 1.35f;
        int totalItems = _items.size();
        int spacing = (int)(2f * StyleSettingsHelper.helper.density);
        // Integer division before the float assignment: width 400, 3 items and a 4-pixel spacing
        // give (400 - 16) / 3 = 128; a height of 60 gives a preferred 81, so each item is 81 wide.
        float itemSize = (width - ((totalItems + 1) * spacing)) / totalItems;

        if( prefferedItemsize < itemSize ){
            itemSize = prefferedItemsize;
        }

        int totalItemSize = (int)(totalItems * itemSize);

        // Continuing the example: 384 / 2 - 243 / 2 + 4 = 75, so the items run from 75 to 326,
        // leaving about 74 pixels on each side.
        int x = ((width - ((totalItems + 1) * spacing)) / 2) - ( totalItemSize / 2 ) + spacing;
        int y = 0;

        for (DashboardSelectorTabViewItem item : _items) {
            measureView( item, x, y, (int)itemSize, height );

            // The compound assignment truncates the float sum back to int at each step.
            x += ( spacing + itemSize );
        }
    }
}
