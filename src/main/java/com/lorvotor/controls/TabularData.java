/*
 * Holds the result of a query as a list of column metadata and a list of rows. The constructor
 * uses the metadata directly when it already is a List__1 of columns and otherwise copies it into
 * one. It wraps each cell sequence of the data in a TabularDataRow, and a null data argument gives
 * an empty row list. The truncation flag and selected row indexes are plain settable properties.
 * toString prints the columns and rows as a pipe-separated text grid.
 */
package com.lorvotor.controls;

/**
 * Class representing the structure containing the data returned from querying a {@link IDataSource}.
 */
public class TabularData implements ITabularData
{

    // #region Public Properties

    /**
     * The column metadata.
     */
    private IList__1<IDataColumn> _metadata;
    public IList__1<IDataColumn> setMetadata(IList__1<IDataColumn> value)
    {
        _metadata = value;
        return value;
    }
    @Override
    public IList__1<IDataColumn> getMetadata()
    {
        return _metadata;
    }

    private IList__1<IDataRow> _data;
    public IList__1<IDataRow> setData(IList__1<IDataRow> value)
    {
        _data = value;
        return value;
    }
    @Override
    public IList__1<IDataRow> getData()
    {
        return _data;
    }

    /**
     * Indicates whether {@link TabularData} object was truncated.
     */
    public boolean setIsDataTruncated(boolean value)
    {
        _isDataTruncated = value;
        return value;
    }
    private boolean _isDataTruncated;
    @Override
    public boolean getIsDataTruncated()
    {
        return _isDataTruncated;
    }

    /**
     * Selected rows.
     */
    private IList__1<Integer> _selectedRows;
    public IList__1<Integer> setSelectedRows(IList__1<Integer> value)
    {
        _selectedRows = value;
        return value;
    }
    @Override
    public IList__1<Integer> getSelectedRows()
    {
        return _selectedRows;
    }

    // #endregion Public Properties

    // #region Constructors

    /**
     * Initializes a new instance of {@link TabularData}.
     */
    public TabularData(IEnumerable__1<IEnumerable__1<IDataCell>> data, IEnumerable__1<IDataColumn> metadata)
    {
        // The same List__1 object is kept when the cast succeeds, so later changes through the
        // caller's list show up here; any other sequence is copied with toList.
        setMetadata(Caster.genericDynamicCast(metadata, new TypeInfo(List__1.class, new TypeInfo[]{new TypeInfo(IDataColumn.class)})) != null ? (List__1<IDataColumn>)Caster.genericDynamicCast(metadata, new TypeInfo(List__1.class, new TypeInfo[]{new TypeInfo(IDataColumn.class)})) : EnumerableLinq.toList(new TypeInfo(IDataColumn.class), metadata));
        // Rows are built eagerly by toList, one TabularDataRow per inner cell sequence; null data
        // leaves an empty row list rather than null.
        setData(data != null ? EnumerableLinq.toList(new TypeInfo(IDataRow.class), EnumerableLinq.select(new TypeInfo(IEnumerable__1.class, new TypeInfo[0]), new TypeInfo(IDataRow.class), data, new Func__2<IEnumerable__1<IDataCell>, IDataRow>() {@Override public IDataRow invoke(IEnumerable__1<IDataCell> row) {return new TabularDataRow(row);}})) : new List__1<IDataRow>(new TypeInfo(IDataRow.class)));
    }

    // #endregion Constructors

    // #region Methods

    public static ITabularData getEmpty()
    {
        // Both the row list and the column list are empty, so getData and getMetadata return empty
        // lists, not null.
        return new TabularData(new List__1<IEnumerable__1<IDataCell>>(new TypeInfo(IEnumerable__1.class, new TypeInfo[0])), new List__1<IDataColumn>(new TypeInfo(IDataColumn.class)));
    }

    // #endregion Methods

    @Override
    public String toString()
    {
        // The first line joins the columns' text with "|", and each row follows on its own line
        // with its cells joined by "|". Null cell values print as "-", formatted with the
        // invariant culture. For columns A and B and one row (1, null) the result is "A|B\n1|-".
        return StringHelper.format("{0}\n{1}", TypeHelperString.join(new TypeInfo(String.class), "|", EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(String.class), getMetadata(), new Func__2<IDataColumn, String>() {@Override public String invoke(IDataColumn c) {return c.toString();}})), TypeHelperString.join(new TypeInfo(String.class), "\n", EnumerableLinq.select(new TypeInfo(IDataRow.class), new TypeInfo(String.class), getData(), new Func__2<IDataRow, String>() {@Override public String invoke(IDataRow row) {return TypeHelperString.join(new TypeInfo(String.class), "|", EnumerableLinq.select(new TypeInfo(IDataCell.class), new TypeInfo(String.class), row, new Func__2<IDataCell, String>() {@Override public String invoke(IDataCell cell) {return StringHelper.format(CultureInfo.getInvariantCulture(), "{0}", cell.getBoxedValue() != null ? cell.getBoxedValue() : Character.valueOf('-'));}}));}})));
    }
}
