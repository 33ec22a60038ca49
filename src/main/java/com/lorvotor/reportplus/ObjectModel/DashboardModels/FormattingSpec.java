/*
 * Number, currency, percent or date formatting options, with negative values given an int color
 * and a NegativeTypeEnum style.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class FormattingSpec extends DashboardBase {

    public String dateFormat;
    public String currencySymbol;
    public DataModelEnums.FormattingSpecTypeEnum formattingSpecTypeEnum;
    public int decimalDigits;
    public boolean applyMkFormat;
    public boolean showGroupingSeparator;
    public int negativeColor;
    public DataModelEnums.NegativeTypeEnum negativeTypeEnum;
}
