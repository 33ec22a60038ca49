/*
 * Display options for a single-row view: orientation and alignments, title and value text sizes,
 * colors and background colors, title visibility and order, first-row highlighting, and the column
 * used as the main title.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class SingleRowSettings extends DashboardBase {

    public DataModelEnums.SingleRowOrientation singleRowOrientation;
    public DataModelEnums.ValueTextAlignment valueTextAlignment;
    public DataModelEnums.ValueNumericAlignment valueNumericAlignment;
    public DataModelEnums.TitleAlignment titleAlignment;
    public float titleTextSize;
    public float valueTextSize;
    public int valueTextColor;
    public int titleTextColor;
    public boolean showTitleFirst;
    public boolean hideTitle;
    public boolean highlightFirstRow;
    public int titleBackgroundColor;
    public int valueBackgroundColor;
    public String mainTitleColumn;
}
