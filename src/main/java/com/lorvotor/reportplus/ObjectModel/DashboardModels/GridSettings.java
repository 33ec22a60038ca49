package com.lorvotor.reportplus.ObjectModel.DashboardModels;

/**
 * Grid styling with colors for cells, titles, totals, borders and separators held as ints, font
 * sizes as strings and separator styles as enums.
 */
public class GridSettings extends DashboardBase {

    /**
     * textAlignment, dateAlignment and numericAlignment are plain ints, not the alignment enums,
     * so nothing here limits their range.
     */
    public int textAlignment;
    public int dateAlignment;
    public int cellValuesForegroundColor;
    public int fillAlternateColor;
    public String columnTitlesFontSize;
    /**
     * Column and row separator styles use two distinct enums with identical constant names, so one
     * cannot be assigned to the other directly.
     */
    public DataModelEnums.ColumnSeparatorStyle columnSeparatorStyle;
    public String cellValuesFontSize;
    public int columnTitlesForegroundColor;
    public int rowTitlesBackgroundColor;
    public boolean fillRowTitles;
    public String cellValuesFontName;
    public boolean fixedLeftColumns;
    public int gridBorderColor;
    public int rowSeparatorColor;
    public boolean hideGrandTotals;
    public int totalBackgroundColor;
    public String rowTitlesFontSize;
    public String totalFontSize;
    public DataModelEnums.RowSeparatorStyle rowSeparatorStyle;
    public boolean fillAlternateRows;
    public int columnTitlesBackgroundColor;
    public int columnSeparatorColor;
    public int gridBackgroundColor;
    public String styleName;
    public int totalForegroundColor;
    public int rowTitlesForegroundColor;
    public int numericAlignment;
    public int cellValuesBackgroundColor;
}
