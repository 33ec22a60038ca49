/*
 * Column of narrow cells whose background shows a row's conditional-formatting band color, falling
 * back to the theme's side-bar color.
 */
package com.lorvotor.reportplus.UI.Visualizations.SingleRow;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.DashboardBandColorType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class SingleRowColorColumn extends IGGridViewColumnDefinition
{
	DashboardTheme _theme;
	
	public SingleRowColorColumn(DashboardTheme theme)
	{
		super("colorCol");
		_theme = theme;
	}

	@Override
	public IGGridViewCell getCell(IGGridView gridView, IGCellPath cellPath, IGGridViewDatasourceHelper dsh) {
		IGGridViewCell cell = (IGGridViewCell)gridView.dequeueReusableCellWithIdentifier("ColorCell");
		// A plain IGGridViewCell under its own reuse id, so these cells never mix with the value
		// column's SingleRowCell instances.
		if (cell == null) {
			cell = new IGGridViewCell(gridView.getContext(), "ColorCell");
		}
		
		SingleRowData data = (SingleRowData)dsh.resolveDataObjectForRow (cellPath);
		
		// Every call sets the color, so a reused cell never keeps a previous row's band. cf is set
		// only for number columns, so other rows keep the default, and a matched band whose color
		// is NONE also keeps it.
		int cellColor = _theme.singleRowSideBarColor;
		if (data.cf != null) {
			BandBase currentBand = DataManagerHelper.findBandFor(data.cf, data.formattedValue, data.numberValue, data.range);
			if (currentBand != null && currentBand.color != DashboardBandColorType.NONE) {
				cellColor = StyleSettingsHelper.createColorFromBandColorType (currentBand.color, _theme);
			}
		}
		
		cell.setBackgroundColor(cellColor);
		
		return cell;
	}
}
