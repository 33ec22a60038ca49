/*
 * Hosts a chart view inside a dashboard visualization and fills it from tabular data. setData
 * clears the chart, picks a label column, then inside an animation block calls loadSeries and
 * setAxisLabels; loadSeries hands each chosen numeric column to the subclass's processColumn and
 * formats the primary axis from the first one. Subclasses supply the chart through resolveChart
 * and shape the data through processColumn and buildChartData. Tapping the chart either hides an
 * open popup or shows one that lists the tapped row's label and values, with one line per series.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.mobilechart.CategoryChartBase;
import com.lorvotor.mobilechart.ChartAnimationBlock;
import com.lorvotor.mobilechart.ChartBase;
import com.lorvotor.mobilechart.FormatSettingsNegativeNumberMode;
import com.lorvotor.mobilechart.FormatSettingsNumberType;
import com.lorvotor.mobilechart.ISecondaryAxisFormatting;
import com.lorvotor.mobilechart.LegendLocation;
import com.lorvotor.mobilechart.TooltipItem;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardNegativeFormatType;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;

import java.util.ArrayList;
import java.util.List;

public abstract class NewChartBaseVisualization extends VisualizationBase {
	
    /**
     * Created once in the constructor by resolveChart and kept for the view's lifetime; every
     * theme, formatting and tap method reads it.
     */
    public ChartBase _chart;
	public RPMChartType _type;
	/**
	 * Column used for category labels, or -1 when none is found. setData sets it before series
	 * load; until then it holds Java's default of 0.
	 */
	public int labelColumn;
	
	public NewChartBaseVisualization(Context context, RPMChartType type) {
		super(context);
		// resolveChart runs from the superclass constructor, before subclass fields are
		// initialised, so overrides must not depend on them.
		_chart = resolveChart();
		this._type = type;
		_chart.setLegendLocation(LegendLocation.TOP);
		this.addView(_chart);
	}
	
	/**
	 * Series keys are the column index as a decimal string, e.g. column 3 gives "3".
	 */
	public String resolveSeriesKeyForCol(int valCol) {
		return String.format("%d", valCol);
	}
	
	public abstract void processColumn(int valCol, String key, int colCount);
	
	public ChartBase resolveChart()
	{
		return null;
	}
	
	public abstract List buildChartData(ITabularData tabularData, int valCol, MinMaxRange range);
	
	/**
	 * Explicit series from the settings win; only when none of them resolve to a column does it
	 * fall back to auto-picking numeric columns.
	 */
	public void loadSeries(ChartVisualizationSettings settings, ITabularData tabularData) {
		int count = 0;
		if (settings.series != null && settings.series.size() > 0)
		{
			for (String seriesField : settings.series) {
				int valCol = DataManagerHelper.resolveColumnIndexForFieldName(tabularData, seriesField);
				if (valCol >= 0)
				{
					// The third argument is the running count of series already added, not the
					// table's column count. For series ["Sales","Missing","Cost"] with Sales at
					// column 2 and Cost at 4, this calls processColumn(2,"2",0) and then
					// processColumn(4,"4",1).
					this.processColumn(valCol, resolveSeriesKeyForCol(valCol), count);
					if (count == 0) {
						// Only the first resolved series sets the primary axis number format.
						applyChartFormatting(valCol);
					}
					count++;
				}
			}
		}

		if (count == 0)
		{
			// The fallback scans at most the first 50 columns.
			int maxCols = Math.min(tabularData.getMetadata().size(), 50);
			for (int i = 0; i < maxCols; i++)
			{
				DashboardDataType dataType = DataManagerHelper.resolveColumnType(tabularData, i);
				if (dataType == DashboardDataType.NUMBER)
				{
					// Skips the label column so it is not also drawn as a series.
					if (labelColumn == -1 || i != labelColumn) {
						this.processColumn(i, resolveSeriesKeyForCol(i), count);
						if (count == 0) {
							applyChartFormatting(i);
						}
						count++;
					}
				}
			}
		}
	}

	@Override
	public void applyTheme(DashboardTheme select) {
		super.applyTheme(select);
    	_chart.setFont(select.getCopyTypeface());
		_chart.setLabelMaxFontSize(select.copyFontSize);
		// The minimum label size is 70% of the copy font size, truncated, e.g. 14 gives 9.
		_chart.setLabelMinFontSize((int)(select.copyFontSize * .7f));
		_chart.setFontColor(select.foregroundColor);
		_chart.setPrimaryAxisLineColor(select.foregroundColor);
		_chart.setMajorAxisLineThickness(0);
		_chart.setMarkerStrokeColor(select.widgetBackgroundColor);
	}

	@Override
	public ChartVisualizationSettings getSettings() {
		return (ChartVisualizationSettings)getItem().visualizationSettings;  
	}
	
	@Override
	public void handleData(ITabularData tabularData)
	{
		super.handleData(tabularData);
		
		delegate.visualizationDataLoaded();
	}
	
	@Override
	public void setData(final ITabularData tabularData)
	{
		super.setData(tabularData);
		
		// Clearing first keeps series and labels from an earlier data set off the new chart.
		resetChart();
		
		if (hasData())
		{
			_chart.setVisibility(View.VISIBLE);
			
			final ChartVisualizationSettings settings = getSettings();
			_chart.setLegendLocation(settings.showLegends ? LegendLocation.TOP : LegendLocation.NONE);
			
			String lblFld = settings.labelField;
			// labelColumn must be settled here, before the animation block runs loadSeries, which
			// skips that column.
			this.labelColumn = DataManagerHelper.resolveColumnIndexForFieldName(tabularData, lblFld);
			if (this.labelColumn != -1) {
				//if labelCol is a number, the user probably doesn't want it to be used as labels, so look for the first non-numeric col and use it instead if found.
				DashboardDataType type = DataManagerHelper.resolveColumnType(tabularData, this.labelColumn);
				if (type == DashboardDataType.NUMBER) {
					int nonNumeric = DataManagerHelper.resolveFirstNonNumericColumn(tabularData);
					if (nonNumeric != -1) 
					{
						this.labelColumn = nonNumeric;
					}
				}
			}
			else
			{
				// With no configured label field, it takes the first non-numeric column, and
				// failing that the first number column.
				this.labelColumn = DataManagerHelper.resolveFirstNonNumericColumn(tabularData);
				if (this.labelColumn == -1) {
					this.labelColumn = DataManagerHelper.resolveFirstNumberColumn(tabularData);
				}
			}

			// Series and axis labels are added inside the animation block, so the chart animates
			// the new content over the base class's duration.
			_chart.animate(new ChartAnimationBlock() 
			{
				@Override
				public void invoke() 
				{
					loadSeries(settings, tabularData);
					setAxisLabels();
				}
			}, super.getAnimationDuration());
		}
		else
		{
			_chart.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void layoutVisualization(int x, int y, int w, int h)
	{
		measureView(_chart, x, y, w, h);
	}
	
	public void setAxisLabels()
	{
		
	}
	
	public void resetChart()
	{
		_chart.clearLabels();
		_chart.removeAllSeries();
	}
	
	/**
	 * Falls back to defaults (2 fraction digits, minus sign, plain number, M/K abbreviation, "$",
	 * grouping) when the column is -1 or has no formatting spec.
	 */
	public void applyChartFormatting(int valColumn) {
		
		if (valColumn != -1) {
			NumberFormattingSpec columnFomattingSpec = (NumberFormattingSpec) DataManagerHelper.getFormattingSpecForColumn(valColumn, getItem());
			if (columnFomattingSpec != null) {
				
				_chart.setPrimaryAxisValueFormatFractionDigits(columnFomattingSpec.decimalDigits);
				
				
				_chart.setPrimaryAxisValueFormatNegativeMode( columnFomattingSpec.negativeFormat == DashboardNegativeFormatType.PARENTHESIS
                        ? FormatSettingsNegativeNumberMode.PARENS : FormatSettingsNegativeNumberMode.MINUS);
								
				_chart.setPrimaryAxisValueFormatUseMKFormatting( columnFomattingSpec.applyMkFormat);
				
				_chart.setPrimaryAxisValueFormatType(ChartUtility.newChartFormatFromModel(columnFomattingSpec.formatType));
				
				// A spec with no currency symbol still gets "$".
				_chart.setPrimaryAxisValueFormatCurrencySymbol(columnFomattingSpec.currencySymbol != null ? columnFomattingSpec.currencySymbol : "$");
				
				_chart.setPrimaryAxisValueFormatShowGroupingSeparator( columnFomattingSpec.showGroupingSeparator);
				
				return;
			}
		}
		
		//apply default formatting
		_chart.setPrimaryAxisValueFormatFractionDigits(2);
		
		_chart.setPrimaryAxisValueFormatNegativeMode(FormatSettingsNegativeNumberMode.MINUS);
		
		_chart.setPrimaryAxisValueFormatType(FormatSettingsNumberType.NUMBER);
		
		_chart.setPrimaryAxisValueFormatUseMKFormatting(true);
		
		_chart.setPrimaryAxisValueFormatCurrencySymbol("$");
		
		_chart.setPrimaryAxisValueFormatShowGroupingSeparator(true);
	}
	
	/**
	 * Works like applyChartFormatting but for the secondary axis; the chart must implement
	 * ISecondaryAxisFormatting or every cast below throws ClassCastException.
	 */
	public void applyChartFormattingSecondayAxis(int valColumn) {
		
		 ((ISecondaryAxisFormatting) _chart).setUseSecondaryFormatForSecondaryAxis(true);  //APPLY SEC FORMATTING
		
		if (valColumn != -1) {
			NumberFormattingSpec columnFomattingSpec = (NumberFormattingSpec) DataManagerHelper.getFormattingSpecForColumn(valColumn, getItem());
			if (columnFomattingSpec != null) {
				
				 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatFractionDigits(columnFomattingSpec.decimalDigits);
								
				 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatNegativeMode( columnFomattingSpec.negativeFormat == DashboardNegativeFormatType.PARENTHESIS
                        ? FormatSettingsNegativeNumberMode.PARENS : FormatSettingsNegativeNumberMode.MINUS);
								
				 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatUseMKFormatting( columnFomattingSpec.applyMkFormat);
				
				 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatType(ChartUtility.newChartFormatFromModel(columnFomattingSpec.formatType));
				
				 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatCurrencySymbol(columnFomattingSpec.currencySymbol != null ? columnFomattingSpec.currencySymbol : "$");
				
				 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatShowGroupingSeparator( columnFomattingSpec.showGroupingSeparator);
				
				return;
			}
		}
		
		//apply default formatting
		 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatFractionDigits(2);
		
		 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatNegativeMode(FormatSettingsNegativeNumberMode.MINUS);
		
		 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatType(FormatSettingsNumberType.NUMBER);
		
		 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatUseMKFormatting(true);
		
		 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatCurrencySymbol("$");
		
		 ((ISecondaryAxisFormatting) _chart).setSecondaryAxisValueFormatShowGroupingSeparator(true);
	}
	
	@Override
    public boolean onSingleTapUp(MotionEvent ev)
    {
        // A tap while the popup is showing only closes it and shows no new one.
        if (popupContainer.getVisibility() == View.VISIBLE)
        {
            popupContainer.hidePopup();
        }
        else
        {
	    	CGPoint loc = this.getChildRelativeLocation(_chart);
	    	// The tap point is shifted by the chart's location from getChildRelativeLocation
	    	// before hit-testing the chart.
	    	float x = ev.getX() + loc.x;
	    	float y = ev.getY() + loc.y;
	    	ArrayList items = _chart.getItemsAtPoint(x, y);
	    	if (items.size() == 0)
	    		return true;
	    	TooltipItem item = (TooltipItem)items.get(0);
	    	// The first hit item decides the row used both for the title and for currentRow.
	    	currentRow = item.index;
	    	
	    	String value = "";
	    	
	    	int labelIndex = this.labelColumn;
	    	if (labelIndex == -1) {
	    		labelIndex = DataManagerHelper.resolveFirstNumberColumn(_data);
	    	}
	    	
	    	String title = DataManagerHelper.getCellFormattedValue(_data, item.index, labelIndex, getItem());
	    	value = resolveValueLabels(items, labelIndex, title);
	    	CGRect rect = new CGRect(x, y, 0, 0);
	    	popupContainer.show(rect, value);
    	}
    	
    	
    	return true;
    	
    }
	
	/**
	 * Builds one "title|column label|formatted value" line per item, ending in a newline, and
	 * skips NaN values and lines already present. How an item maps to a data column depends on the
	 * chart type.
	 */
	public String resolveValueLabels(ArrayList items, int labelIndex, String title){
		String value = "";
		int[] valCols = DataManagerHelper.getAllNumberColumns(_data, labelIndex);
		for (int j = 0; j < items.size(); j++)
		{
			TooltipItem item = (TooltipItem)items.get(j);
			double dblVal = item.value;
			if (!Double.isNaN(dblVal))
			{
				String valLabel = "";
				int valueIndex = -1;
				String seriesKey = "";
				if ((_type == RPMChartType.RPMChartTypeOHLC) || (_type == RPMChartType.RPMChartTypeCandlestick))
				{
                    // For OHLC and candlestick charts the j-th item maps to the j-th entry of the
                    // number-column array; items past its end are dropped.
                    if (j > valCols.length - 1) {
                        continue;
                    }
					valueIndex = valCols[j];
				}
				else if (_type == RPMChartType.RPMChartTypeStackedArea || _type == RPMChartType.RPMChartTypeStackedBar
                        || _type == RPMChartType.RPMChartTypeStackedColumn)
				{
					seriesKey = item.seriesKey;
 					valueIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, seriesKey);
				}
				else if ((_type == RPMChartType.RPMChartTypePolarLines) 
						|| (_type == RPMChartType.RPMChartTypePolarArea)
						|| (_type == RPMChartType.RPMChartTypePolarScatter))
				{
					ChartVisualizationSettings settings = getSettings();
					// Polar charts label every item with the configured y-axis column, or else the
					// second entry of the number-column array; if neither exists the item is
					// skipped.
					int yCol = DataManagerHelper.resolveColumnIndexForFieldName(_data, settings.yAxisField);
					
					if (yCol == -1)
					{
                        int[] numberCols= DataManagerHelper.getAllNumberColumns(_data, labelIndex);
                        if (numberCols.length > 1) {
                            yCol = numberCols[1];
                        }
						if (yCol == -1)
							continue;
					}
					seriesKey = DataManagerHelper.resolveColumnLabel(_data, yCol);
					valueIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, seriesKey);
				}
				else
				{
					// The item's list position, taken modulo the series count, picks the series;
					// e.g. with 2 series, position 3 maps to series 1.
					int index = items.indexOf(item) % _chart.getSeriesCount();
					seriesKey = _chart.getSeriesKeyAt(index);
					valueIndex = DataManagerHelper.resolveColumnIndexForFieldName(_data, seriesKey);
				}

				if (valueIndex != -1)
				{
					String valTitle = DataManagerHelper.resolveColumnLabel(_data, valueIndex);
					// For stacked charts in 100% mode the chart's own formatted value and
					// percentage are shown instead of the raw cell; this cast requires the chart
					// to be a CategoryChartBase.
					if (((_type == RPMChartType.RPMChartTypeStackedArea || _type == RPMChartType.RPMChartTypeStackedBar ||
					_type == RPMChartType.RPMChartTypeStackedColumn) && ((CategoryChartBase)_chart).getStack100ModeEnabled()))
					{
						valLabel = title + "|" + valTitle + "|" + item.valueFormatted + " (" + item.percentage + ")\n";
					}
					else
					{
						// Otherwise the value is re-read from the data at the item's row, so it
						// uses the column's dashboard formatting.
						String valFormatted = DataManagerHelper.getCellFormattedValue(_data, item.index, valueIndex, getItem());
						valLabel = title + "|" + valTitle + "|" + valFormatted + "\n";
					}
	            	
	            	if (!valueLabelContainsItem(valLabel, value))
	            	{
	            		value += valLabel;
	            	}
				}
			}
			
		}
		
		return value;
	}
	
	/**
	 * Returns true only when value is non-empty and contains item as a substring; an empty value
	 * always gives false.
	 */
	public boolean valueLabelContainsItem(String item, String value) 
	{
		boolean retVal = false;
		if (value.length() > 0)
		{
			if (value.contains(item))
				retVal = true;
		}
		
		return retVal;
	}
}
