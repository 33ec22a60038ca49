/*
 * Serializable record describing one data column: its name, display label, field name, data type,
 * optional name tuple and calculated expression, plus flags and numeric bounds with their
 * formatted text. Every setter stores its argument unchanged and returns it, with no checks, so
 * null is accepted throughout. Each constructor copies the column name into the label, and
 * toString summarises the column, adding the bounds only for numeric columns.
 */
package com.lorvotor.controls;

import java.io.Serializable;

/**
 * 
 * Holds metadata for the given column
 * 
 */
public class ColumnMetadata implements IDataColumn,
    Serializable {
	/**
	 * Fixed serialization version used when reading back serialized instances; it has to match the
	 * class's serialized form.
	 */
	private static final long serialVersionUID = 1L;
		private String _columnLabel;
		private String _columnName;
		/**
		 * Stored by reference as given, so changes made later through the caller's list are seen
		 * here.
		 */
		private IList__1<String> _columnNameTuple;
		private com.lorvotor.controls.DataType _columnType;
		private String _dateFormat;
		private String _expression;
		private String _fieldName;
		private boolean _isCalculated;
		private boolean _isRowDimension;
		private boolean _lastRowIsTotal;
		/**
		 * The bounds are nullable Numbers; null means no value is recorded, as after resetMinMax.
		 */
		private Number _maximumValue;
		private String _maximumValueFormatted;
		private String _measureName;
		private Number _minimumValue;
		private String _minimumValueFormatted;
		
		
		/**
		 * One name serves as the column name, label and field name.
		 */
		public ColumnMetadata (String name, DataType type)
		{
			this.setColumnType(type);
			this.setColumnName(name);
			this.setColumnLabel(name);
			this.setFieldName(name);
		}
		
		/**
		 * The label follows the column name, while the field name can differ.
		 */
		public ColumnMetadata (String columnName, String fieldName, DataType type)
		{
			this.setColumnType(type);
			this.setColumnName(columnName);
			this.setColumnLabel(columnName);
			this.setFieldName(fieldName);
        }
		
		/**
		 * Sets the tuple last, after the same name, label and field assignments as the other
		 * constructors.
		 */
		public ColumnMetadata (IList__1<String>columnNameTuple, String name, String field, DataType type)
		{
			this.setColumnType(type);
			this.setColumnName(name);
			this.setColumnLabel(name);
			this.setFieldName(field);
			this.setColumnNameTuple(columnNameTuple);
		}
		
		@Override
		public DataType setColumnType(DataType value)
		{
			this._columnType = value;
			return value;
		}
		
		@Override
		public DataType getColumnType()
		{
			return this._columnType;
		}
		
		@Override
		public String setColumnName(String value)
		{
			this._columnName = value;
			return value;
		}
		
		@Override
		public String getColumnName()
		{
			return this._columnName;
		}
		
		@Override
		public String setColumnLabel(String value)
		{
			this._columnLabel = value;
			return value;
		}
		
		@Override
		public String getColumnLabel()
		{
			return this._columnLabel;
		}
		
		@Override
		public boolean setIsCalculated(boolean value)
		{
			this._isCalculated = value;
			return value;
		}
		
		@Override
		public boolean getIsCalculated()
		{
			return this._isCalculated;
		}
		
		/**
		 * 
		 *  If the column is calculated, the expression used to evaluate values of the column. 
		 */
		public String setExpression(String value)
		{
			this._expression = value;
			return value;
		}
		
		/**
		 * 
		 *  If the column is calculated, the expression used to evaluate values of the column. 
		 */
		public String getExpression()
		{
			return this._expression;
		}
		
		@Override
		public String setDateFormat(String value)
		{
			this._dateFormat = value;
			return value;
		}
		
		@Override
		public String getDateFormat()
		{
			return this._dateFormat;
		}
		
		@Override
		public String setMeasureName(String value)
		{
			this._measureName = value;
			return value;
		}
		
		@Override
		public String getMeasureName()
		{
			return this._measureName;
		}
		
		@Override
		public String setFieldName(String value)
		{
			this._fieldName = value;
			return value;
		}
		
		@Override
		public String getFieldName()
		{
			return this._fieldName;
		}
		
		@Override
		public boolean setIsRowDimension(boolean value)
		{
			this._isRowDimension = value;
			return value;
		}
		
		@Override
		public boolean getIsRowDimension()
		{
			return this._isRowDimension;
		}
		
		@Override
		public boolean setLastRowIsTotal(boolean value)
		{
			this._lastRowIsTotal = value;
			return value;
		}
		
		@Override
		public boolean getLastRowIsTotal()
		{
			return this._lastRowIsTotal;
		}
		
		@Override
		public IList__1<String> setColumnNameTuple(IList__1<String> value)
		{
			this._columnNameTuple = value;
			return value;
		}
		
		@Override
		public IList__1<String> getColumnNameTuple()
		{
			return this._columnNameTuple;
		}
		
		@Override
		public Number setMinimumValue(Number value)
		{
			this._minimumValue = value;
			return value;
		}
		
		@Override
		public Number getMinimumValue()
		{
			return this._minimumValue;
		}
		
		@Override
		public Number setMaximumValue(Number value)
		{
			this._maximumValue = value;
			return value;
		}
		
		@Override
		public Number getMaximumValue()
		{
			return this._maximumValue;
		}
		
		@Override
		public String setMinimumValueFormatted(String value)
		{
			this._minimumValueFormatted = value;
			return value;
		}
		
		@Override
		public String getMinimumValueFormatted()
		{
			return this._minimumValueFormatted;
		}
		
		@Override
		public String setMaximumValueFormatted(String value)
		{
			this._maximumValueFormatted = value;
			return value;
		}
		
		@Override
		public String getMaximumValueFormatted()
		{
			return this._maximumValueFormatted;
		}
		
		@Override
		public void resetMinMax()
		{
			// Clears only the raw bounds; the formatted minimum and maximum strings keep their old
			// text.
			this.setMinimumValue(null);
			this.setMaximumValue(null);
		}
		
		@Override
		public String toString()
		{
			// Numeric columns show the label, the type and the bounds, formatted with the
			// invariant culture; for example, label Sales with bounds 0 and 100 ends in [0..100].
			// Other types show the column name, not the label, and the type.
			return this.getColumnType() == DataType.NUMBER
				? StringHelper.format(CultureInfo.getInvariantCulture(), "{0} : {1}[{2}..{3}]", this.getColumnLabel(), this.getColumnType(), this.getMinimumValue(), this.getMaximumValue())
				: StringHelper.format("{0} : {1}", this.getColumnName(), this.getColumnType());
		}
}
