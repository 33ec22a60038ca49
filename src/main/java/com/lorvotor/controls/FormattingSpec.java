package com.lorvotor.controls;

/**
 * Value holder. Setters store without validation and return the value passed in.
 */
public class FormattingSpec
{
	// Field
	private FormattingType _formatType;
	private int _decimalDigits;
	private boolean _showGroupingSeparator;
	private String _currencySymbol;
	private NegativeFormatType _negativeFormat;
	private java.lang.String _dateFormat;
	private boolean _applyMkFormat;
	/**
	 * Boxed so that null can mean "not specified", leaving the gauge's own bound in effect.
	 */
	private Number _gaugeMinBound;
	private Number _gaugeMaxBound;
	private ConditionalFormattingSpec _conditionalFormattingSpec;

	/** Creates a new object of type FormattingSpec.*/
	public FormattingSpec()
	{
		this.setFormatType(FormattingType.NONE);
		this.setNegativeFormat(NegativeFormatType.EMPTY);
	}

	/** Specifies how to format numeric data.
	 * <p>Note: Only applicable to numeric data. </p> */
	public FormattingType setFormatType(FormattingType value)
	{
		_formatType = value;
		return value;
	}

	public FormattingType getFormatType()
	{
		return _formatType;
	}

	/** Indicates the number of decimal digits to show. */
	public int setDecimalDigits(int value)
	{
		_decimalDigits = value;
		return value;
	}

	public int getDecimalDigits()
	{
		return _decimalDigits;
	}

	/** Indicates if the grouping (i.e. thousands separator) will be shown. */
	public boolean setShowGroupingSeparator(boolean value)
	{
		_showGroupingSeparator = value;
		return value;
	}

	public boolean getShowGroupingSeparator()
	{
		return _showGroupingSeparator;
	}

	/** Indicates which symbol to show for currency formatting. To define your own
	 * currency symbol just assign this property a string.
	 * <p>Note: Only applicable to numeric data. </p> */
	public String setCurrencySymbol(String value)
	{
		_currencySymbol = value;
		return value;
	}

	public String getCurrencySymbol()
	{
		return _currencySymbol;
	}

	/** Indicates how to format negative values. */
	public NegativeFormatType setNegativeFormat(NegativeFormatType value)
	{
		_negativeFormat = value;
		return value;
	}

	public NegativeFormatType getNegativeFormat()
	{
		return _negativeFormat;
	}

	/** Indicates how to format date values. */
	public String setDateFormat(String value)
	{
		_dateFormat = value;
		return value;
	}

	public String getDateFormat()
	{
		return _dateFormat;
	}

	/** Indicates if number to be displayed in M, K or G letterization.
	 * <p>Note: Only applicable to numeric data. </p> */
	public boolean setApplyMkFormat(boolean value)
	{
		_applyMkFormat = value;
		return value;
	}

	public boolean getApplyMkFormat()
	{
		return _applyMkFormat;
	}

	/** If specified, overrides the gauge minimum bound property.
	 * <p>Note: Only applicable to Gauge control. </p> */
	public Number setGaugeMinBound(Number value)
	{
		_gaugeMinBound = value;
		return value;
	}

	public Number getGaugeMinBound()
	{
		return _gaugeMinBound;
	}

	/** If specified, overrides the gauge maximum bound property.
	 * <p>Note: Only applicable to Gauge control. </p> */
	public Number setGaugeMaxBound(Number value)
	{
		_gaugeMaxBound = value;
		return value;
	}

	public Number getGaugeMaxBound()
	{
		return _gaugeMaxBound;
	}

	/**
	 * Stores the reference as given. Later changes to that object show through this spec.
	 */
	public ConditionalFormattingSpec setConditionalFormattingSpec(ConditionalFormattingSpec value)
	{
		_conditionalFormattingSpec = value;
		return value;
	}

	public ConditionalFormattingSpec getConditionalFormattingSpec()
	{
		return _conditionalFormattingSpec;
	}

}
