/*
 * Declares getter and setter pairs for the number format of a secondary axis: format type,
 * currency symbol, grouping separator, fraction digits, negative mode and MK formatting. A last
 * pair holds the flag choosing whether these settings are used for the secondary axis. Each setter
 * returns a value of its argument's type.
 */
package com.lorvotor.mobilechart;

public interface ISecondaryAxisFormatting {
	FormatSettingsNumberType getSecondaryAxisValueFormatType();
	FormatSettingsNumberType setSecondaryAxisValueFormatType(FormatSettingsNumberType value);

	String getSecondaryAxisValueFormatCurrencySymbol();
	String setSecondaryAxisValueFormatCurrencySymbol(String value);

	boolean getSecondaryAxisValueFormatShowGroupingSeparator();
	boolean setSecondaryAxisValueFormatShowGroupingSeparator(boolean value);

	int getSecondaryAxisValueFormatFractionDigits();
	int setSecondaryAxisValueFormatFractionDigits(int value);

	FormatSettingsNegativeNumberMode getSecondaryAxisValueFormatNegativeMode();
	FormatSettingsNegativeNumberMode setSecondaryAxisValueFormatNegativeMode(FormatSettingsNegativeNumberMode value);

	boolean getSecondaryAxisValueFormatUseMKFormatting();
	boolean setSecondaryAxisValueFormatUseMKFormatting(boolean value);

/**
 * Represents whether to use the secondary format settings to format axis values.
**/
	boolean getUseSecondaryFormatForSecondaryAxis();
	boolean setUseSecondaryFormatForSecondaryAxis(boolean value);

}
