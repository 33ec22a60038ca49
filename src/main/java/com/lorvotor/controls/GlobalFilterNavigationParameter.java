package com.lorvotor.controls;

/**
 * Describes a navigation parameter which is assigned the value of a Global Filter.
 */
public class GlobalFilterNavigationParameter extends NavigationParameter
{
	/**
	 * The parameter type is fixed to GLOBAL_FILTER. The source id and the column name stay null
	 * until they are set.
	 */
	public GlobalFilterNavigationParameter()
	{
		this.setParameterType(WidgetActionParameterType.GLOBAL_FILTER);
	}
	
	/**
	 * The source global filter ID which is used when parameter has the type Global Filter.
	 */

	private String _sourceGlobalFilterId;
	public String setSourceGlobalFilterId(String value)
	{
		this._sourceGlobalFilterId = value;
		return value;
	}
	public String getSourceGlobalFilterId()
	{
		return this._sourceGlobalFilterId;
	}
	
	/**
	 * Pairs with the source global filter id above to name the column the value is taken from.
	 */
	private String _sourceGlobalFilterColumnName;
	public String setSourceGlobalFilterColumnName(String value)
	{
		this._sourceGlobalFilterColumnName = value;
		return value;
	}
	public String getSourceGlobalFilterColumnName()
	{
		return this._sourceGlobalFilterColumnName;
	}
}
