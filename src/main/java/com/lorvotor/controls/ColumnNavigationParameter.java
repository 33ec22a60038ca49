package com.lorvotor.controls;

/**
 * 
 *  Defines a column to navigate to.
 */
public class ColumnNavigationParameter extends NavigationParameter {
		private String _columnName;
		
		/**
		 * The parameter type is fixed to COLUMN at construction, and only the column name varies.
		 */
		public ColumnNavigationParameter()
		{
			this.setParameterType(WidgetActionParameterType.COLUMN);
		}
		
		/**
		 * 
		 *  The name of the column to navigate to.
		 */
		public String setColumnName(String value)
		{
			this._columnName = value;
			return value;
		}
		
		/**
		 * 
		 *  The name of the column to navigate to.
		 */
		public String getColumnName()
		{
			return this._columnName;
		}
}
