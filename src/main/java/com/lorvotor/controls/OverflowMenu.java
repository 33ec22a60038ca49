/*
 * Vertical menu of equal-height rows: setItems replaces the row views, calculateSizeToFit measures
 * them, and sizeChanged stacks them using those measured values. calculateSizeToFit must therefore
 * run before layout, or every row gets zero size. The click callback is dropped whenever the menu
 * is closed.
 */
package com.lorvotor.controls;

import java.util.ArrayList;

public class OverflowMenu extends CPViewBase {

    ArrayList _items;
    int _itemHeight;
    int _calcW;
    int _calcH;
    OverflowMenuItemClickedBlock _itemClicked;

    public void setup() {
        super.setup();
        setClipToBounds(true);
        _items = new ArrayList();
        setBackgroundColor(ThemeManager.currentTheme().getNativeMainBackgroundColor());
    }

    /**
     * Closing first removes the previous rows; the callback is stored after that because close
     * clears it. Every entry must be an OverflowMenuItem or the cast fails.
     */
    public void setItems(ArrayList items, OverflowMenuItemClickedBlock itemClicked) {
        this.close();
        _itemClicked = itemClicked;
        int count = items.size();

        for (int i = 0; i < count; i++) {
            OverflowMenuItem item = (OverflowMenuItem) items.get(i);
            OverflowMenuItemView view = new OverflowMenuItemView();
            view.setItem(item);
            this.addView(view);
            _items.add(view);
        }
    }

	public void calculateSizeToFit()
	{
		_itemHeight = 0;
		_calcW = 0;
		_calcH = 0;

		int itemCount = _items.size();
		for (int i = 0; i < itemCount; i++) {
			OverflowMenuItemView item = (OverflowMenuItemView) _items.get(i);
			item.calculateSizeToFit();
			_itemHeight = Math.max(_itemHeight, item.getCalculatedHeight());
			_calcW = Math.max(item.getCalculatedWidth(), _calcW);
		}

		// Rows share the tallest item's height: heights 40, 48 and 44 give rows of 48 and a total
		// of 144.
		_calcH = _itemHeight * itemCount;
	}

	public void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);

		int itemCount = _items.size();

		int top = 0;
		for (int i = 0; i < itemCount; i++) {
			OverflowMenuItemView item = (OverflowMenuItemView) _items.get(i);
			this.measureView(item, 0, top, _calcW, _itemHeight);
			top += _itemHeight;
		}
	}

	public int getCalculatedWidth()
	{
		return _calcW;
	}

	public int getCalculatedHeight()
	{
		return _calcH;
	}

    public void close() {
        // Guards against a list that setup has not yet created.
        if (_items != null) {
            _itemClicked = null;
            int itemCount = _items.size();
            for (int i = 0; i < itemCount; i++) {
                OverflowMenuItemView item = (OverflowMenuItemView) _items.get(i);
                this.removeView(item);
            }

            _items.clear();
        }
    }

    private OverflowMenuItemView resolveItemFromPoint(int y) {
        OverflowMenuItemView view = null;
        int top = 0;
        int itemSize = _itemHeight;
        int itemCount = _items.size();
        for (int i = 0; i < itemCount; i++) {
            int bottom = top + itemSize;

            // Both ends are inclusive, so with 48-pixel rows y = 48 falls in the first row.
            if (y >= top && y <= bottom) {
                view = (OverflowMenuItemView) _items.get(i);
                break;
            }

            top += itemSize;
        }

        return view;
    }
}
