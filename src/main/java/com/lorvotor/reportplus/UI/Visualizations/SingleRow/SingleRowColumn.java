/*
 * Value column of the single-row grid: it fills a reused or new SingleRowCell with one row's title
 * and formatted value, styled from the theme.
 */
package com.lorvotor.reportplus.UI.Visualizations.SingleRow;

import android.graphics.Typeface;
import android.view.Gravity;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

public class SingleRowColumn extends IGGridViewColumnDefinition 
{
	DashboardTheme _theme;
	
	public SingleRowColumn(DashboardTheme theme)
	{
		super("col");
		_theme = theme;
	}

	@Override
	public IGGridViewCell getCell(IGGridView gridView, IGCellPath cellPath, IGGridViewDatasourceHelper dsh) {
		// The cast holds only while the "Cell" reuse id is used just for SingleRowCell.
		SingleRowCell cell = (SingleRowCell)gridView.dequeueReusableCellWithIdentifier("Cell");
		
		if (cell == null) {
			cell = new SingleRowCell(gridView.getContext(), "Cell");
		}
		
		SingleRowData data = (SingleRowData)dsh.resolveDataObjectForRow (cellPath);
		
		updateCell (cell, data);
		
		return cell;
	}
	
	/**
	 * SingleRowVisualization.getHeightForRow measures rows with these size and typeface getters,
	 * so they must match what updateCell applies or rows clip or leave gaps. Example: copyFontSize
	 * 20 gives a title of 19 and a value of 28.5.
	 */
	public float getTitleTextSize()
	{
		return (_theme.copyFontSize * .95f);
	}
	
	public Typeface getTitleTypeface()
	{
		return _theme.getValueTypeface();
	}
	
	public float getValueTextSize()
	{
		return getTitleTextSize() * 1.5f;
	}
	
	public Typeface getValueTypeface()
	{
		return _theme.getValueTypeface();
	}
	
	/**
	 * Every property is reset on each call because cells are reused across rows; both text sizes
	 * use TextView's default scaled-pixel unit.
	 */
	private void updateCell (SingleRowCell cell, SingleRowData data) {
		cell.textLabel.setText(data.title);
		cell.textLabel.setGravity(Gravity.LEFT);
		cell.textLabel.setTextColor(_theme.foregroundColor);
		cell.textLabel.setTypeface(getTitleTypeface());
		cell.textLabel.setTextSize(getTitleTextSize());
		
		cell.valueTextView.setText(data.formattedValue);
		cell.valueTextView.setGravity(Gravity.RIGHT);
		cell.valueTextView.setTextColor(_theme.foregroundColor);
		cell.valueTextView.setTypeface(getValueTypeface());
		cell.valueTextView.setTextSize(getValueTextSize());
		
		cell.setBackgroundColor(_theme.singleRowBackgroundColor);
	}
}
