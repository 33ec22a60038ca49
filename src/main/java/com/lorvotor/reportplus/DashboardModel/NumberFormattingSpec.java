/*
 * Holds the settings for showing a number: format type, number of decimal digits, grouping
 * separator, currency symbol, negative-number style and the applyMkFormat flag. clone copies these
 * onto the copy made by FormattingSpec.clone.
 */
package com.lorvotor.reportplus.DashboardModel;

public class NumberFormattingSpec extends FormattingSpec {

    public DashboardNumberFormattingType formatType;
    public int decimalDigits;
    public boolean showGroupingSeparator;

    public String currencySymbol;

    public DashboardNegativeFormatType negativeFormat;

    public boolean applyMkFormat;

    @Override
    public Object clone() throws CloneNotSupportedException {
        NumberFormattingSpec nfsClone = (NumberFormattingSpec) super.clone();
        nfsClone.formatType = this.formatType;
        nfsClone.decimalDigits = this.decimalDigits;
        nfsClone.showGroupingSeparator = this.showGroupingSeparator;
        nfsClone.currencySymbol = this.currencySymbol;
        nfsClone.negativeFormat = this.negativeFormat;
        nfsClone.applyMkFormat = this.applyMkFormat;
        return nfsClone;
    }
}
