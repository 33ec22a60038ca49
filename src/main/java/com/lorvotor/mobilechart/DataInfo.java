/*
 * Holds the parsed form of a chart data series: per-series value arrays with their min, max and
 * total, the labels and the longest of them, and a NaN flag. createDataInfo fills only count, the
 * first series, the labels, longestLabel and hasNans from a raw double array; it leaves the other
 * series, dates, depth and children unset.
 */
package com.lorvotor.mobilechart;

import java.util.ArrayList;

public class DataInfo {
    public int count; // number of values in the data series
    public DataValueInfo value1; // data series 1 values
    public ArrayList labels;
    public String longestLabel;
    public boolean hasNans; // whether there were any nan elements

    public DateValueInfo dates;
    public DataValueInfo value2;
    public DataValueInfo value3;
    public DataValueInfo value4;
    public DataValueInfo value5;

    public int depth;
    public ArrayList children;

    /**
     * Works in place: value1.values is the caller's array, so with nansAsZero true its NaN entries
     * are overwritten with 0. With an empty array only count is set, and value1 and labels stay
     * null.
     */
    public static DataInfo createDataInfo(double[] values, Object[] labels, boolean nansAsZero) {
        DataInfo dataInfo = new DataInfo();
        dataInfo.count = values.length;

        if (dataInfo.count != 0) {
            dataInfo.value1 = new DataValueInfo();
            dataInfo.value1.values = values;

            // These start values let the first non-NaN entry replace both. If every entry is NaN
            // and nansAsZero is false, they stay as set.
            dataInfo.value1.min = Double.MAX_VALUE;
            dataInfo.value1.max = -Double.MAX_VALUE;
            dataInfo.value1.total = 0;

            boolean labelsGiven = labels != null;
            dataInfo.labels = new ArrayList();

            int longestLabelLength = 0;
            // E.g. {3, NaN, -1} with nansAsZero false gives min -1, max 3, total 2 and hasNans
            // true; with nansAsZero true the array becomes {3, 0, -1}, with the same min, max and
            // total.
            for (int i = 0; i < dataInfo.count; i++) {
                double val = values[i];
                if (!Double.isNaN(val)) {
                    dataInfo.value1.max = Math.max(val, dataInfo.value1.max);
                    dataInfo.value1.min = Math.min(val, dataInfo.value1.min);
                    dataInfo.value1.total += val;
                } else if (nansAsZero) {
                    dataInfo.value1.values[i] = 0.0;
                    dataInfo.value1.max = Math.max(0.0, dataInfo.value1.max);
                    dataInfo.value1.min = Math.min(0.0, dataInfo.value1.min);
                } else {
                    // hasNans is set only when NaNs are kept; zeroed NaNs leave it false.
                    dataInfo.hasNans = true;
                }

                if (labelsGiven) {
                    // Given labels are cast to String and indexed by value position, so there must
                    // be at least as many labels as values.
                    String label = (String) labels[i];
                    dataInfo.labels.add(label);

                    int length = label.length();
                    // Strict greater-than keeps the first of equally long labels; e.g. "ab" then
                    // "cd" leaves "ab".
                    if (length > longestLabelLength) {
                        longestLabelLength = length;
                        dataInfo.longestLabel = label;
                    }
                } else {
                    String label = NativeUtility.utility().convertNumberToString(i, 0, false);
                    dataInfo.labels.add(label);
                    // Without labels, longestLabel is overwritten on every pass, so it ends as the
                    // label made from the last index.
                    dataInfo.longestLabel = label;
                }
            }
        }

        return dataInfo;
    }
}
