/*
 * Shows a popup menu made of an optional title bar, a grid of items and an optional footer. The
 * owner sets the title, items, column count, icon-only mode and footer, then asks getMenuSize for
 * the size to give it; onMeasure lays out the children from the same numbers. Selecting a grid
 * cell reports the item's key to the delegate, and tapping the footer reports the key "footer";
 * both pass along the info object.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.CGSize;
import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.Grid.IGGridViewSingleFieldMultiColumnDataSourceHelper;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.List;

public class OverflowMenu extends IGViewGroup
{
	public OverflowMenu(Context c)
	{
		super(c);
		this.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());

		// Rows are 50dp on phones and 40dp otherwise, in pixels; the title starts at the same
		// height.
		_rowHeight = StyleSettingsHelper.isPhone() ? 50 : 40;
		_rowHeight = (int)((float)_rowHeight * StyleSettingsHelper.helper.density);
        _titleHeight = _rowHeight;

		_gridView = new IGGridView(c);
		_gridView.rowSeparatorHeight = 0;
		_gridView.headerHeight = 0;
		_gridView.setBackgroundColor(Color.TRANSPARENT);
		_gridView.rowHeight = _rowHeight;
		_gridView.selectionType = IGGridViewSelectionType.Cell;

		_gridView.cellSelectingListener = new IGGridView.OnCellSelectingEventListener() {

			@Override
			public IGCellPath onCellSelecting(IGGridView sender, IGCellPath cellPath) {

				if(delegate != null)
				{
					// The selected cell is resolved through the data source helper to its menu
					// item, and a null item is ignored.
					OverflowMenuItem item = (OverflowMenuItem) _dsh.resolveDataObjectForRow(cellPath);
					if (item != null)
					{
						delegate.itemSelected(item.key, info);
					}
				}
				return null;
			}
		};

		this.addView(_gridView);

		_overflowMenuColumn = new OverflowMenuColumn("self");
		_dsh = new IGGridViewSingleFieldMultiColumnDataSourceHelper(_overflowMenuColumn);
		// The helper starts at one column; setNumberOfColumns keeps the two counts in step.
		_dsh.numberOfColumns = _numberOfColumns;
		_gridView.setDataSource(_dsh);

		_titleLabel = new TextView(this.getContext());
		_titleLabel.setBackgroundColor(AppThemeHelper.currentTheme().navBackgroundColor());
		_titleLabel.setTextColor(AppThemeHelper.currentTheme().navTitleColor());
		_titleLabel.setGravity(Gravity.CENTER);
		_titleLabel.setTypeface(AppThemeHelper.currentTheme().boldFontName());
		this.addView(_titleLabel);

        _footerView = new OverflowFooterView(this.getContext());
        this.addView(_footerView);

        _footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(delegate != null)
                {
                    // The footer is reported with the fixed key "footer".
                    delegate.itemSelected("footer", info);
                }
            }
        });
	}

	/**
	 * Passed back unchanged with every selection so the delegate can tell which context opened the
	 * menu.
	 */
	public Object info;

	private int _numberOfColumns = 1;
	private boolean _isIconOnlyMode = false;
	private int _menuPadding = 0;
	private boolean _hasFooter = false;

	/**
	 * Written by getMenuSize and read by onMeasure, which therefore calls getMenuSize first.
	 */
	int _footerHeight;
	int _rowHeight;
    int _titleHeight;

	IGGridView _gridView;
	private OverflowMenuColumn _overflowMenuColumn;
	IGGridViewSingleFieldMultiColumnDataSourceHelper _dsh;

	private TextView _titleLabel;

	private OverflowFooterView _footerView;

    public void setFooterTextAndIcon(String text, String imagePath){
        // The footer is shown only when its text is non-empty; an icon key alone does not show it.
        _hasFooter = text != null && !text.isEmpty();

        _footerView.setTextAndIcon(text, imagePath);

        if(StyleSettingsHelper.isPhone()){
            this.forceLayout();
        }
    }

	public void setTitle(String title){
		_titleLabel.setText(title);
	}

	public void setIsIconOnlyMode(boolean value){
		// Icon-only mode or a phone gives a 50dp title, otherwise 40dp; icon-only rows grow to
		// 60dp.
		_titleHeight = (value || StyleSettingsHelper.isPhone()) ? 50 : 40;
        _titleHeight = (int)((float)_titleHeight * StyleSettingsHelper.helper.density);

		_rowHeight = value ? 60 : (StyleSettingsHelper.isPhone() ? 50 : 40);
		_rowHeight = (int)((float)_rowHeight * StyleSettingsHelper.helper.density);
		// The grid's row height is what getMenuSize reads, so it must change together with
		// _rowHeight.
		_gridView.rowHeight = _rowHeight;
		_overflowMenuColumn.isIconOnlyMode = _isIconOnlyMode = value;
	}

	public void setNumberOfColumns(int value)
	{
		_numberOfColumns = value;
		_dsh.numberOfColumns = _numberOfColumns;
	}

	public CGSize getMenuSize()
	{
		// Before setItems is called the menu asks for no space.
		if (_items == null)
		{
			// 0. default. Actual will be calculated
			return new CGSize(0, 0);
		}

        // Footer
        _footerHeight = 0;

		// Height
		_menuPadding = 0;
		if (_isIconOnlyMode)
		{
			// Icon-only mode puts a 10dp padding around the grid.
			_menuPadding = (int) (10 * StyleSettingsHelper.helper.density);
		}

        // The footer is 80% of the title height: a 100 px title gives an 80 px footer.
        _footerHeight = _hasFooter ? (int)(_titleHeight * 0.8) : 0;

		// Width and height of title
		float titleHeight = 0;
		// The base width is 4.125 row heights plus both paddings: 80 px rows and no padding give
		// 330.
		float menuWidth = 4 * _gridView.rowHeight + _menuPadding * 2 + 0.125F * _gridView.rowHeight;
		if (_titleLabel.getText() != null && _titleLabel.getText().length() > 0)
		{
			titleHeight = _titleHeight;

			// Menu width needs to be wide enough to hold the title text
			int padding = (int) (10 * StyleSettingsHelper.helper.density);

            // When there is a title, the width grows to fit its text plus 10dp on each side.
            int textWidth = StyleSettingsHelper.resolveWidthForText(_titleLabel.getText().toString(),
                    _titleLabel.getTextSize() / StyleSettingsHelper.helper.density, _titleLabel.getTypeface(), 0);
            menuWidth = Math.max(menuWidth, padding + textWidth + padding);
		}

		// Width and height of grid
		int nRows = _dsh.getNumberOfRowsInSection(0);
		// Height adds up the parts: a 100 px title, three 80 px rows, no padding and an 80 px
		// footer give 420.
		return  new CGSize(menuWidth,
				titleHeight + _gridView.rowHeight * nRows + _menuPadding * 2 + _footerHeight);
	}

	public void setItems(List<OverflowMenuItem> items)
	{
		this._items = items;
		_dsh.setData(items);
		_gridView.reloadData();
	}
    List<OverflowMenuItem> _items;

	public OverflowMenuDelegate delegate;

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // On phones the menu takes the given width, otherwise the calculated menu width
		CGSize size = getMenuSize();
		// Phones take the width offered by the parent; the height always comes from getMenuSize.
		int calculatedWidth = StyleSettingsHelper.isPhone() ? MeasureSpec.getSize(widthMeasureSpec) : (int)size.width;

		// Title text is 35% of the title height, converted from pixels by density.
		float textSize = (float)_titleHeight * 0.35f / StyleSettingsHelper.helper.density;
        _titleLabel.setTextSize(textSize);

        // Height of title
        int titleHeight = (_titleLabel.getText() == null || _titleLabel.getText().length() == 0)
                ? 0
                : _titleHeight;

        // Footer space
        int footerSpaceHeight = _hasFooter ? _footerHeight : 0;

		// Height of grid
		int heightToSubtract = titleHeight + _menuPadding * 2 + footerSpaceHeight;
		// Removing the title, padding and footer from the computed height leaves the rows' total
		// height for the grid.
		int calculatedHeight = (int) (size.height - heightToSubtract);

        // Force layout
        measureView(_titleLabel, 0, 0, calculatedWidth, titleHeight);
        // The grid is inset by the padding on both sides and sits below the title.
        measureView(_gridView, _menuPadding, _menuPadding + titleHeight, calculatedWidth - _menuPadding * 2, calculatedHeight);

        // forceLayout makes the footer's own onMeasure run again, so its text and icon sizes are
        // recomputed.
        _footerView.forceLayout();
        // The footer sits directly under the grid, which leaves the second padding below it.
        measureView(_footerView, 0, _menuPadding + titleHeight + calculatedHeight, calculatedWidth, footerSpaceHeight);
	}
}
