/*
 * Leaf node that points at a data source item; its accept calls only visitEnter and visitLeave.
 */
package com.lorvotor.controls;

public class SqlDatasourceReference extends SqlExpression implements ISqlDatasourceReference {
	private com.lorvotor.controls.DataSourceItem _tableSource;
	public SqlDatasourceReference(com.lorvotor.controls.DataSourceItem tableSource) {
		this.setTableSource(tableSource);
	}

	private com.lorvotor.controls.DataSourceItem setTableSource(com.lorvotor.controls.DataSourceItem value) {
		_tableSource = value;
		return value;
	}
	
	public com.lorvotor.controls.DataSourceItem getTableSource() {
		return _tableSource;
	}
	/**
	 * The table source is not visited, so a visitor reaches it only through getTableSource.
	 * visitLeave runs only when visitEnter returned true.
	 */
	public boolean accept(ISqlVisitor visitor) {
		return visitor.visitEnter(this) && visitor.visitLeave(this);
	}
}
