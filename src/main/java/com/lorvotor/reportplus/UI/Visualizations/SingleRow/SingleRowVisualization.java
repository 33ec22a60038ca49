/*
 * Shows a table's first row as a vertical list: each source column becomes a grid row with a color
 * strip on the left and a title and value beside it. handleData builds the rows with SingleRowData
 * and sets up a data source with a fixed-width color column at index 0 and a value column at index
 * 1. Row heights come from getHeightForRow. fillTestJSONForMessage reads the rendered cells back
 * into JSON.
 */
package com.lorvotor.reportplus.UI.Visualizations.SingleRow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGColumnWidth;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewCellBase;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewRowHeightListener;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SingleRowVisualization extends VisualizationBase implements IGGridViewRowHeightListener {

	IGGridView _gridView;
	/**
	 * Strip width of 10dp, also subtracted in getHeightForRow to find the value column's width.
	 */
	int _colorColumnWidth = (int)(10 * StyleSettingsHelper.helper.density);
	IGGridViewDatasourceHelper _dsh;
	
	public SingleRowVisualization(Context context) {
		super(context);
		
		_gridView = new IGGridView(context);
		_gridView.rowSeparatorHeight = 0;
		_gridView.headerHeight = 0;
		_gridView.setBackgroundColor(Color.TRANSPARENT);
		_gridView.selectionType = IGGridViewSelectionType.None;
		_gridView.rowSpacing = (int)(5 * StyleSettingsHelper.helper.density);
		
		addView(_gridView);
	}

	@Override
	public int getHeightForRow(IGGridView gridView, int rowIndex, int sectionIndex) {
		// Depends on handleData having run, since _dsh is null before then, and on the value
		// column being added second.
		SingleRowColumn col = (SingleRowColumn)_dsh.getColumns().get(1);
		SingleRowData data = (SingleRowData)_dsh.resolveDataObjectForRow(new IGCellPath(rowIndex, sectionIndex, 0));
		
		int margins = (int)(5 * StyleSettingsHelper.helper.density);
		// Row height is the wrapped value's height plus 5dp above and below. Example at density 1
		// and grid width 300: the value column is 300 - (10 + 10) = 280, and a title 100 wide
		// leaves 180 for the value. A value 30px tall then gives a 40px row.
		int colActualWidth = _gridView.getMeasuredWidth() - (_colorColumnWidth + margins * 2);
		int titleWidth = StyleSettingsHelper.resolveWidthForText(data.title, col.getTitleTextSize(), col.getTitleTypeface(), 5);
		int valueHeight = StyleSettingsHelper.resolveHeightForText(data.formattedValue, col.getValueTextSize(), col.getValueTypeface(),
				colActualWidth - titleWidth, 0);
		
		return valueHeight + margins * 2;
	}

	@Override
	public void handleData(ITabularData data) {
		super.handleData(data);
		
		Widget item = getItem();
		List sourceData = SingleRowData.buildData(item, data);
		
		DashboardTheme theme = currentTheme;
		
		_dsh = new IGGridViewDatasourceHelper();
		// The listener and columns are set before setDataSource, so the helper is complete when it
		// is handed to the grid.
		_dsh.rowHeightListener = this;
        // Column order matters: getHeightForRow and the test JSON read column 1 as the value
        // column and column 0 as the color strip.
        _dsh.autoGenerateColumns = false;
        
        SingleRowColorColumn colorColumn = new SingleRowColorColumn(theme);
        colorColumn.width = IGColumnWidth.CreateWithFixedWidth(_colorColumnWidth);
        _dsh.getColumnDefinitions().add(colorColumn);
        _dsh.getColumnDefinitions().add(new SingleRowColumn(theme));
        _dsh.setData(sourceData);

        _gridView.setDataSource(_dsh);
        _gridView.updateData();

        
		// The delegate is notified only after the grid has its new data.
		delegate.visualizationDataLoaded();
	}
	
	@Override
	public void layoutVisualization(int x, int y, int width, int height)
	{
		super.layoutVisualization(x, y, width, height);
		// The grid fills the whole area handed to the visualization.
		measureView(_gridView, x, y, width, height);
	}

    @Override
    public String fillTestJSONForMessage(String message, JSONObject json) throws Exception {
        String[] features = new String[] {"row {n}", "column {n}", "cell ({c},{r})", "all"};

        // Recognized messages are "help", "cell (c,r)" and "row (n)"; a message matching none of
        // these branches returns json unchanged.
        if (message.equals("help")) {
            json.put("methods", Arrays.toString(features));
        } else if (message.startsWith("cell (")) {
            int indexComma = message.indexOf(',');
            int indexClose = message.indexOf(')');
            int indexOpen = message.indexOf('(');

            // The column comes before the comma and the row after it. "cell (1,2)" reads column 1
            // and row 2, looks up path (row 2, section 0, column 1) and stores the result under
            // "cell(1,2)". Integer.parseInt throws on spaces inside the parentheses.
            int row = Integer.parseInt(message.substring(indexComma + 1, indexClose));
            int column = Integer.parseInt(message.substring(indexOpen + 1, indexComma));

            IGGridViewCell cell = (IGGridViewCell)_gridView.cellAtPath(new IGCellPath(row, 0, column));
            json.put(String.format("cell(%d,%d)", column, row), parseCell(cell));
        } else if (message.startsWith("row (")) {
            int indexClose = message.indexOf(')');
            int indexOpen = message.indexOf('(');

            int row = Integer.parseInt(message.substring(indexOpen + 1, indexClose));
            // Column 1 is the value cell and column 0 the color strip, both in section 0.
            IGGridViewCell cell = (IGGridViewCell)_gridView.cellAtPath(new IGCellPath(row, 0, 1));

            JSONObject newJSON = new JSONObject();
            newJSON.put("valueColumn", parseCell(cell));

            cell = (IGGridViewCell)_gridView.cellAtPath(new IGCellPath(row, 0, 0));
            newJSON.put("colorColumn", parseCell(cell));

            json.put(String.format("row(%d)", row), newJSON);
        }
        return json.toString();
    }

    private JSONObject parseCell(IGGridViewCellBase baseCell) throws Exception {
        JSONObject newJSON = new JSONObject();
        // Only SingleRowCell content is recorded, so the color column's plain cells give an empty
        // object. bgColor is JSON null unless the background is a ColorDrawable.
        if (baseCell instanceof SingleRowCell) {
            SingleRowCell cell = (SingleRowCell)baseCell;
            newJSON.put("titleText", cell.textLabel.getText());
            newJSON.put("valueText", cell.valueTextView.getText());
            newJSON.put("titlebgColor", parseColor(cell.textLabel.getCurrentTextColor()));
            Drawable background = cell.getBackground();
            newJSON.put("bgColor", background instanceof ColorDrawable
                    ? parseColor(((ColorDrawable)background).getColor()) : JSONObject.NULL);
        } else if (baseCell instanceof IGGridViewCell) {
            IGGridViewCell cell = (IGGridViewCell)baseCell;
        }
        return newJSON;
    }
}
