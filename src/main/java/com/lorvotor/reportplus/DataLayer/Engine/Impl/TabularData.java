/*
 * Wraps a controls-layer tabular data object as the engine's ITabularData, deriving column
 * metadata from its columns and exposing only its non-empty rows. Data given as metadata plus
 * value lists is first converted into a controls-layer table by getDataLayerTabularData and then
 * passes through the wrapping constructor, so both paths share the column mapping and empty-row
 * filtering. Row accessors and moveRowToTheEnd work on the filtered list, while
 * getInnerTabularData returns the unfiltered source.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.AxisMember;
import com.lorvotor.controls.IDataCell;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.MultidimensionalColumn;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.controls.TabularDataCell__1;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ColumnSourceType;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TabularData implements ITabularData {

	private List<ColumnMetadata> metadata = new ArrayList<ColumnMetadata>();
	private List<IDataRow> rows;
	private com.lorvotor.controls.ITabularData baseTabularData;

	public TabularData(List<? extends IColumnMetadata> metadata,
			List<List<?>> rows) {
		this(getDataLayerTabularData(metadata, rows));
	}

	public TabularData(com.lorvotor.controls.ITabularData baseTabularData) {

		List<IDataColumn> tdMetadata = RPJavaUtils
				.getColumns(baseTabularData);
		int colCount = tdMetadata.size();
		String sourceColumnName;
		ColumnMetadata columnMetadata;
		String s;
		for (int c = 0; c < colCount; c++) {

			IDataColumn baseCol = tdMetadata.get(c);
			DashboardDataType type = WrappingUtils.getColumnType(baseCol
					.getColumnType());

			// For multidimensional columns the source name is the unique name of the last tuple
			// member; a null tuple on the column gives size 0 and falls back to the field name.
			if (baseCol instanceof MultidimensionalColumn) {
				MultidimensionalColumn mdCol = (MultidimensionalColumn) baseCol;
				List<AxisMember> tuple = RPJavaUtils.getTuple(mdCol); 
				int tupleSize = (mdCol.getTuple() == null) ? 0
						: tuple.size();
				if (tupleSize > 0) {
					sourceColumnName = tuple.get(tupleSize - 1)
							.getUniqueName();
				} else {
					sourceColumnName = mdCol.getFieldName();
				}
			} else {
				sourceColumnName = baseCol.getFieldName();
			}

			// A null or empty label falls back to the column name, so an empty label on a column
			// named Sales gives Sales.
			s = baseCol.getColumnLabel() == null
					|| baseCol.getColumnLabel().length() == 0 ? baseCol
					.getColumnName() : baseCol.getColumnLabel();

			// Every wrapped column is marked as a field source, whatever kind of base column it
			// came from.
			columnMetadata = new ColumnMetadata(type, s,
					ColumnSourceType.ColumnSourceField, sourceColumnName);
			metadata.add(columnMetadata);
		}

		// Rows are filtered before wrapping, so row indexes here can differ from those in the base
		// data.
		rows = new DataRowsWrapperList(filterEmptyRows(RPJavaUtils.wrapTabularDataRows(baseTabularData)), metadata);
		this.baseTabularData = baseTabularData;
	}

	private static List<com.lorvotor.controls.IDataRow> filterEmptyRows(
			List<com.lorvotor.controls.IDataRow> rows) {
		// When no row is empty the original list is returned as is, avoiding a copy.
		if (hasEmptyRows(rows)) {
			List<com.lorvotor.controls.IDataRow> filteredRows = new ArrayList<com.lorvotor.controls.IDataRow>();
			for (com.lorvotor.controls.IDataRow r : rows) {
				if (!isEmptyRow(r))
					filteredRows.add(r);
			}
			rows = filteredRows;
		}
		return rows;
	}

	private static boolean hasEmptyRows(List<com.lorvotor.controls.IDataRow> rows) {
		for (com.lorvotor.controls.IDataRow r : rows) {
			if (isEmptyRow(r))
				return true;
		}
		return false;
	}

	/**
	 * A row is empty when every cell is null, holds a null value, or holds a whitespace-only
	 * string; a row with no cells counts as empty because the flag starts true.
	 */
	private static boolean isEmptyRow(com.lorvotor.controls.IDataRow row) {

		int colCount = row.getCount();
		boolean isEmpty = true;
		for (int c = 0; c < colCount; c++) {
			IDataCell cell = row.getItem(c);
			Object o;
			if (cell == null)
				o = null;
			else
				o = cell.getBoxedValue();

			// Only strings are trimmed: for cells null, "  ", 0 the third value is a non-null
			// Integer, so the row is kept.
			isEmpty = o == null
					|| (o instanceof String && ((String) o).trim().length() == 0);
			if (!isEmpty)
				break;
		}

		return isEmpty;
	}

	/**
	 * Returns the source passed to the constructor, which still includes any rows dropped as
	 * empty.
	 */
	public com.lorvotor.controls.ITabularData getInnerTabularData() {
		return this.baseTabularData;
	}

	@Override
	public List<? extends IColumnMetadata> getMetadata() {
		return metadata;
	}

	@Override
	public List<IDataRow> getRows() {
		return rows;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public IDataRow getRowAt(int row) {
		return rows.get(row);
	}

	/**
	 * Debug text listing column labels with their types, then one line per row with cells
	 * separated by spaces and lines ended by CRLF.
	 */
	public String toString() {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		NumberFormat numberFormatter = DecimalFormat
				.getNumberInstance(Locale.US);
		numberFormatter.setMaximumFractionDigits(2);
		numberFormatter.setGroupingUsed(false);
		String lineSeparator = "\r\n";
		StringBuilder s = new StringBuilder();
		s.append("Columns:");
		s.append(lineSeparator);
		for (IColumnMetadata c : metadata) {
			s.append(c.getColumnLabel()).append("(").append(c.getDataType())
					.append(")");
			s.append(" ");
		}

		s.append(lineSeparator);
		s.append("Data:");
		s.append(lineSeparator);

		for (IDataRow r : getRows()) {
			for (com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell cell : r.getCells()) {

				// A cell's formatted value wins; otherwise dates print as yyyy-MM-dd and doubles
				// use US digits with at most two decimals and no grouping, so 12345.678 prints as
				// 12345.68.
				if (cell.getFormattedValue() != null) {
					s.append(cell.getFormattedValue());
				} else {
					Object value = cell.getValue();
					if (value instanceof Date) {
						value = dateFormatter.format((Date) value);
					} else if (value instanceof Double) {
						value = numberFormatter.format(((Double) value).doubleValue());
					}

					s.append(value);
				}
				s.append(" ");
			}

			s.append(lineSeparator);
		}
		s.append(lineSeparator);

		return s.toString();
	}

	private static com.lorvotor.controls.ITabularData getDataLayerTabularData(
			List<? extends IColumnMetadata> metadata, List<List<?>> rows) {

		// create the data rows where, a cell values can be either values, or
		// DataCells.
		ArrayList rowsData = new ArrayList();
		// Null rows give a table with columns but no data rows.
		if (rows != null) {
			for (List<?> r : rows) {
				ArrayList<IDataCell> cells = new ArrayList<IDataCell>();
				for (Object v : r) {
					TabularDataCell__1<Object> cell = RPJavaUtils
							.createTabularDataCell(Object.class);
					// DataCell inputs are unpacked into value and formatted value; any other
					// object becomes the cell value with no formatted text.
					if (v instanceof DataCell) {
						cell.setValue(((DataCell) v).getValue());
						cell.setFmtValue(((DataCell) v).getFormattedValue());
					} else
						cell.setValue(v);
					cells.add(cell);
				}
				rowsData.add(new RPJavaListWrapper<IDataCell>(IDataCell.class,
						cells));
			}
		}

		ArrayList<IDataColumn> dlMetadata = new ArrayList<IDataColumn>();
		for (IColumnMetadata columnMetadata : metadata) {
			com.lorvotor.controls.ColumnMetadata dlColumnMetadata;

			// Columns with a name tuple also pass that tuple, wrapped as a list, to the
			// controls-layer metadata.
			if (columnMetadata.getColumnNameTuple() == null) {
				dlColumnMetadata = new com.lorvotor.controls.ColumnMetadata(
						columnMetadata.getColumnLabel(), columnMetadata
								.getColumnSourceInfo().getSourceColumnName(),
						WrappingUtils.getDataLayerDataType(columnMetadata
								.getDataType()));
			} else {
				dlColumnMetadata = new com.lorvotor.controls.ColumnMetadata(
						new RPJavaListWrapper(columnMetadata.getColumnNameTuple()),
						columnMetadata.getColumnLabel(), columnMetadata
								.getColumnSourceInfo().getSourceColumnName(),
						WrappingUtils.getDataLayerDataType(columnMetadata
								.getDataType()));
			}

			dlMetadata.add(dlColumnMetadata);
		}

		return RPJavaUtils.createTabularData(rowsData, dlMetadata);
	}

	/**
	 * Moves row at index to the end of the list
	 * @param index the index of the row to move
	 */
	public void moveRowToTheEnd(int index) {
		// Delegates when the rows are the wrapper list; otherwise removes and appends, so rows a,
		// b, c with index 0 become b, c, a.
		if (rows instanceof DataRowsWrapperList) {
			((DataRowsWrapperList) rows).moveRowToTheEnd(index);
		} else {
			IDataRow row = rows.get(index);
			rows.remove(index);
			rows.add(row);
		}
	}
}
