package com.lorvotor.controls;

/**
 * Pairs a column name with an expression, both set only in the constructor. toString gives
 * "[column:expression]" and throws if the description is null.
 */
public class DataComputation implements IDataComputation {
	public DataComputation(String columnName, IExpressionInfo description) {
		setColumnName(columnName);
		setComputationDescription(description);
	}

	/**
	 * Column name.
	 * 
	 */
	private String _columnName;

	private String setColumnName(String value) {
		_columnName = value;
		return value;
	}

	@Override
	public String getColumnName() {
		return _columnName;
	}

	/**
	 * Computation description.
	 * 
	 */
	private IExpressionInfo _computationDescription;

	private IExpressionInfo setComputationDescription(IExpressionInfo value) {
		_computationDescription = value;
		return value;
	}

	@Override
	public IExpressionInfo getComputationDescription() {
		return _computationDescription;
	}

	/**
	 * Returns a <see cref="string" /> that represents this instance.
	 * 
	 * @returns A <see cref="string" /> that represents this instance.
	 */
	@Override
	public String toString() {
		return StringHelper.format("[{0}:{1}]", getColumnName(), getComputationDescription().getExpression());
	}
}
