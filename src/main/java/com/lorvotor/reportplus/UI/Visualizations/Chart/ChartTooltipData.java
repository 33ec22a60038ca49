/*
 * Mutable tooltip payload: a title and message plus three public lists of formatted values, series
 * titles and raw values, each starting empty.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart;

public class ChartTooltipData
{
    public java.util.ArrayList<String> formattedValues = new java.util.ArrayList<String>();
    public java.util.ArrayList<String> seriesTitles = new java.util.ArrayList<String>();
    public java.util.ArrayList<Double> values = new java.util.ArrayList<Double>();
    public String title;
    public String message;
}
