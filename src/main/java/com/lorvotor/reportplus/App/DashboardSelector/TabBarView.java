/*
 * Lays out an ordered row of TabBarItem children of equal width and keeps one of them selected
 * once any exist. addItem gives each item its position as index, routes its click to itemClicked,
 * and selects the first item without running its action. itemClicked moves the selection and runs
 * the newly selected item's action. onMeasure splits the width evenly and sizes each item's text
 * from the row height.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;

import java.util.ArrayList;

/**
 * A view which describes several items grouped near the top of the screen. Can
 * be used as a tab bar where one of the items are selected by default.
 */
public class TabBarView extends ImprovedViewGroup {
    ArrayList<TabBarItem> _items = new ArrayList<>();
    String _longestText;
    int _selectedIndex;

    public TabBarView(Context context) {
        super(context);
    }

    public int getSelectedItem() {
        return _selectedIndex;
    }

    public void addItem(final String text, final Runnable action) {
        if (_longestText == null) {
            _longestText = text;
        } else if (text.length() > _longestText.length()) {
            _longestText = text;
        }

        TabBarItem item = new TabBarItem(this.getContext(), text);
        // The index is captured by the click listener and equals the item's position in _items,
        // because items are only ever appended.
        final int index = _items.size();
        item.index = index;
        item.action = action;
        _items.add(item);

        addView(item);
        item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                itemClicked(index);
            }
        });

        if (index == 0) {
            _selectedIndex = 0;
            item.setSelected(true);
        }
    }

    public void itemClicked(int index) {
        // Clicking the tab that is already selected does nothing, so its action is not run again.
        if (index != _selectedIndex) {
            _items.get(_selectedIndex).setSelected(false);
            TabBarItem newItem = _items.get(index);
            _selectedIndex = index;
            newItem.setSelected(true);
            newItem.action.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (_items.size() == 0)
            return;

        // Layout the contained items.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float textHeight = height * 0.35f;
        // Integer division can leave a few pixels unused at the right: 1000 px over 3 items gives
        // 333 each, so the last item ends at 999.
        int itemWidth = width / _items.size();
        int x = 0;
        for (TabBarItem item : _items) {
            item.textSize = textHeight;

            measureView(item, x, 0, itemWidth, height);
            x += itemWidth;
        }
    }

}
