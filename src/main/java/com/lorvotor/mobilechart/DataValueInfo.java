/*
 * Holds one series' values with the minimum, maximum and sum computed from them.
 */
package com.lorvotor.mobilechart;

public class DataValueInfo {
    public double[] values;
    public double min;
    public double max;
    public double total;
}
