/*
 * Per-column grid styling: font name and string sizes, value and title alignments that allow an
 * inherited option, and a Number width.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class GridColumn extends DashboardBase {

    public String fontSize;
    public DataModelEnums.ValueTextAlignment valueTextAlignment;
    public String titleFontSize;
    public DataModelEnums.TitleAlignment titleAlignment;
    public String fontName;
    public String columnName;
    public Number width;
}
