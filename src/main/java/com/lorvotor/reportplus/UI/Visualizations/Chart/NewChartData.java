/*
 * Plain holder for one chart point's numeric values, price fields, text labels and date, all
 * public fields.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart;

import java.util.Calendar;

public class NewChartData {
	public double value;
	public double x;
	public double y;
	public double open;
	public double close;
	public double high;
	public double low;
	public double volume;
	public double radius;
	public String displayValue;
	public String label;
	public String legendText;
	public Calendar calendar;
}
