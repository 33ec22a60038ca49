/*
 * Holds one chart point as a mutable record: a label plus slots for a single category value,
 * scatter x and y, a bubble radius, and open, high, low, close and volume, with an optional legend
 * text, preformatted display value and calendar. Each constructor fills only the slots of one
 * chart shape and leaves the rest at zero or null, so the meaning of an item depends on which
 * constructor or setters built it. Fields are package-private, and the display value is written
 * directly by ChartUtility because there is no setter for it.
 */
package com.lorvotor.reportplus.UI.Visualizations.Chart;

public class ChartData
{
    String _label;
    double _value;
    double _x;
    double _y;
    double _radius;
    double _open;
    double _high;
    double _low;
    double _close;
    double _volume;
    String _legendText;
    String _displayValue;
    java.util.Calendar _calendar;

    public ChartData() {
    }

    public ChartData(String label, double value) {
        _label = label;
        _value = value;
    }

    /**
     * Takes the display string before the value; the constructor at 40 takes the same types in the
     * other order, so argument order alone picks between display value and legend text.
     */
    public ChartData(String label, String displayValue, double value) {
        _label = label;
        _value = value;
        _displayValue = displayValue;
    }

    public ChartData(String label, java.util.Calendar calendar, double value) {
        _label = label;
        _calendar = calendar;
        _value = value;
    }

    public ChartData(String label, double value, String legendText) {
        _label = label;
        _value = value;
        _legendText = legendText;
    }

    /**
     * Scatter point: _value stays 0, so getValue says nothing about items built this way.
     */
    public ChartData(String label, double x, double y) {
        _label = label;
        _x = x;
        _y = y;
    }

    /**
     * Bubble point: x and y as for a scatter point, plus the radius, with _value left at 0.
     */
    public ChartData(String label, double x, double y, double radius) {
        _label = label;
        _x = x;
        _y = y;
        _radius = radius;
    }

    /**
     * Financial point: x, y and value stay 0; only the five price and volume slots are set.
     */
    public ChartData(String label, double open, double high, double low, double close,
                     double volume) {
        _label = label;
        _open = open;
        _high = high;
        _low = low;
        _close = close;
        _volume = volume;
    }

    /**
     * Has no matching setter; ChartUtility assigns _displayValue directly after formatting the
     * value.
     */
    public String getDisplayValue() {
        return _displayValue;
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String value) {
        _label = value;
    }

    public String getLegendText() {
        return _legendText;
    }

    public void setLegendText(String value) {
        _legendText = value;
    }

    public void setValue(double value) {
        _value = value;
    }

    public double getValue() {
        return _value;
    }

    public void setCalendar(java.util.Calendar value) {
        _calendar = value;
    }

    public java.util.Calendar getCalendar() {
        return _calendar;
    }

    public double getX() {
        return _x;
    }

    public void setX(double value) {
        _x = value;
    }

    public double getY() {
        return _y;
    }

    public void setY(double value) {
        _y = value;
    }

    public double getRadius() {
        return _radius;
    }

    public void setRadius(double value) {
        _radius = value;
    }

    public double getOpen() {
        return _open;
    }

    public void setOpen(double value) {
        _open = value;
    }

    public double getClose() {
        return _close;
    }

    public void setClose(double value) {
        _close = value;
    }

    public double getHigh() {
        return _high;
    }

    public void setHigh(double value) {
        _high = value;
    }

    public double getLow() {
        return _low;
    }

    public void setLow(double value) {
        _low = value;
    }

    public double getVolume() {
        return _volume;
    }

    public void setVolume(double value) {
        _volume = value;
    }
}
