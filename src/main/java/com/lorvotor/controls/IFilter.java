package com.lorvotor.controls;

/**
 * Binds a filter rule to a field by name and type. Setters return a value of the property's type,
 * not void.
 */
public interface IFilter {
	/**
	 * Gets or sets the field this filter applies to.
	 * 
	 */
	String getFieldName();
	String setFieldName(String value);

	/**
	 * Gets or sets the field type.
	 * 
	 */
	DataType getFieldType();
	DataType setFieldType(DataType value);

	/**
	 * Gets or sets a boolean flag determining whether the given filter is applied by the Pivot Grid automatically
	 * (values: null, checked, unchecked etc. vs. top/bottom N values).
	 * 
	 */
	boolean getIsDynamicFilter();
	boolean setIsDynamicFilter(boolean value);

	/**
	 * A rule to be used for filtering members (such as for month, day etc. fields).
	 * 
	 */
	FilterRule getRule();
	FilterRule setRule(FilterRule value);
}
