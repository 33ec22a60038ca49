package com.lorvotor.controls;

/**
 * Value-list filter rule. The same all-values flag appears on the date and time rules, so keep its
 * meaning in step across them.
 */
public interface IFilterByValueRule {
	/**
	 * Gets or sets the boolean flag determining whether all possible members (values) of the field are selected
	 for accepting by the given filter. If your field has a lot of possible values (for example, string values of
	 product names) you can increase grid's performance drastically by setting this option to true, as it
	 drastically reduces in the number of filtering operations performed on the data source.
	 * 
	 */
	boolean getAllValuesSelected();
	boolean setAllValuesSelected(boolean value);

	/**
	 * Returns a readonly dictionary of case insensitive values for filtering. Should consist of key-value
	 pairs, keys being boxed string representations of the values that will be filtered out.
	 * 
	 */
	IDictionary__2<String, Object> getBoxedValues();
}
