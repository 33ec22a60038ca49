/*
 * Lays out a summarization as row, column and value field lists, plus flags that hide the grand
 * total row or column. ReportDashboardItemModel treats the first N result columns as dimensions,
 * where N is the size of the row list.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class SummarizationSpec extends DashboardBase {
    public ArrayList<SummarizationField> rowsSummarizationArray;
    public ArrayList<SummarizationField> colsSummarizationArray;
    public ArrayList<SummarizationField> valuesSummarizationArray;
    public boolean hideGrandTotalRow;
    public boolean hideGrandTotalCol;
}
