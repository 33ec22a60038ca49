/*
 * Turns parsed CSV headers and records into builder rows that hold only the requested fields.
 * addHeader must come first: it maps each required field to the position of the header column with
 * the same name, and addRecord then picks and converts those positions for each record. A record
 * holding a single null is buffered and written only when a later non-empty record arrives.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class CsvProviderState implements ICsvProviderState {

    /**
     * One entry per required field, in field order: the header position of that field, or -1 if
     * the header lacks it. It stays empty until addHeader runs, so records before that give empty
     * rows.
     */
    private IList__1<Integer> _columnsMap;

    private ITableBuilder _builder;

    /**
     * Records holding only a null, kept in arrival order until addRecord writes them out.
     */
    private IList__1<IList__1<Object>> _emptyRecords;

    private IList__1<IDataColumn> _fields;

    private boolean _headerExpected;

    public CsvProviderState(ITableBuilder builder, IList__1<IDataColumn> requiredFields) {
        this.setBuilder(builder);
        this.setFields(requiredFields);
        this.setColumnsMap(ListCaster.toIListInt(new IntList()));
        this.setEmptyRecords(new List__1<IList__1<Object>>(new TypeInfo(IList__1.class, new TypeInfo[0])));
        this.setHeaderExpected(true);
    }

    private ITableBuilder setBuilder(ITableBuilder value) {
        this._builder = value;
        return value;
    }

    private ITableBuilder getBuilder() {
        return this._builder;
    }

    private IList__1<IDataColumn> setFields(IList__1<IDataColumn> value) {
        this._fields = value;
        return value;
    }

    private IList__1<IDataColumn> getFields() {
        return this._fields;
    }

    private IList__1<IList__1<Object>> setEmptyRecords(IList__1<IList__1<Object>> value) {
        this._emptyRecords = value;
        return value;
    }

    private IList__1<IList__1<Object>> getEmptyRecords() {
        return this._emptyRecords;
    }

    private boolean setHeaderExpected(boolean value) {
        this._headerExpected = value;
        return value;
    }

    private boolean getHeaderExpected() {
        return this._headerExpected;
    }

    private IList__1<Integer> setColumnsMap(IList__1<Integer> value) {
        this._columnsMap = value;
        return value;
    }

    private IList__1<Integer> getColumnsMap() {
        return this._columnsMap;
    }

    @Override
    public boolean addHeader(IList__1<Object> csvHeader) {
        final AddHeaderContext ctx = new AddHeaderContext();
        ctx.csvHeader = csvHeader;
        // Rebuilds the map from scratch; for example, fields [b, a, x] against header [a, b, c]
        // give [1, 0, -1].
        this.setColumnsMap(ListCaster.toIListInt(EnumerableLinq.toList(new TypeInfo(Integer.class), EnumerableLinq.select(new TypeInfo(IDataColumn.class), new TypeInfo(Integer.class), this.getFields(), new Func__2<IDataColumn, Integer>() {
            @Override
            public Integer invoke(IDataColumn f) {
                return CsvProviderState.getColumnIndex(EnumerableLinq.cast(new TypeInfo(String.class), ctx.csvHeader), f.getFieldName());
            }
        }))));
        // Returns whether the header had at least one column.
        return EnumerableLinq.any(new TypeInfo(Object.class), ctx.csvHeader);
    }

    @Override
    public boolean addRecord(final IList__1<Object> csvRecord) {
        final AddRecordContext cctx = new AddRecordContext();
        cctx.csvRecord = csvRecord;
        boolean ret = true;

        // a record holding only a null value is held back until a non-empty record follows
        if (cctx.csvRecord.getCount() == 1 && cctx.csvRecord.getItem(0) == null) {
            this.getEmptyRecords().add(cctx.csvRecord);
        } else {
            // Buffered empty records are written first and in order, so rows keep file order;
            // their addRow results are ignored.
            IEnumerator__1<IList__1<Object>> en = this.getEmptyRecords().getEnumerator();
            while (en.moveNext()) {
                cctx.emptyRecord = (en.getCurrent());
                this.getBuilder().addRow(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Integer.class), new TypeInfo(Object.class), this.getColumnsMap(), new Func__3<Integer, Integer, Object>() {
                    @Override
                    public Object invoke(Integer c, Integer i) {
                        // c is the mapped header position and i the field's index; -1 or a
                        // position past the record's end yields null. For a one-null record only
                        // position 0 is in range, so the field mapped to column 0 gets
                        // convertTo(null, field).
                        return (c) >= 0 && ((int) c) < cctx.emptyRecord.getCount() ? CsvProviderState.convertTo(cctx.emptyRecord.getItem((int) c), CsvProviderState.this.getFields().getItem((int) i)) : null;
                    }
                })));
            }

            // Clearing here stops the same empty records from being written again at the next
            // record.
            this.getEmptyRecords().clear();
            // Only this row's addRow result is returned. For example, map [2, -1] and record [x,
            // y, z] give the row [converted z, null].
            ret = this.getBuilder().addRow(EnumerableLinq.toList(new TypeInfo(Object.class), EnumerableLinq.select(new TypeInfo(Integer.class), new TypeInfo(Object.class), this.getColumnsMap(), new Func__3<Integer, Integer, Object>() {
                @Override
                public Object invoke(Integer c, Integer i) {
                    return (c) >= 0 && ((int) c) < cctx.csvRecord.getCount() ? CsvProviderState.convertTo(cctx.csvRecord.getItem((int) c), CsvProviderState.this.getFields().getItem((int) i)) : null;
                }
            })));
        }

        return ret;
    }

    private static int getColumnIndex(IEnumerable__1<String> header, String columnName) {
        // The first match wins, so with duplicate header names the earliest position is used; -1
        // means no column matched.
        int i = 0;
        IEnumerator__1<String> en = header.getEnumerator();
        while (en.moveNext()) {
            String h = en.getCurrent();
            if (StringHelper.areEqual(h, columnName)) {
                return i;
            }

            ++i;
        }

        return -1;
    }

    private static Object convertTo(Object value, IDataColumn column) {
        final ConvertToContext ctx = new ConvertToContext();
        ctx.value = value;
        ctx.column = column;
        Object ret = null;

        // Date, date-time and time columns first try the column's date format with the invariant
        // culture, assuming local time. A value that is not a String, or does not parse, falls
        // back to the general conversion for the column type.
        switch (ctx.column.getColumnType()) {
            case DATE:
            case DATE_TIME:
            case TIME:
                ctx.res = null;
                // The anonymous object lets the by-reference parse result be written into ctx.res,
                // since locals captured by inner classes must be effectively final.
                boolean parsed = (ctx.value instanceof String) && new Object() {
                    public boolean invoke() {
                        ByRefParam<Calendar> dateTimeRef = new ByRefParam<Calendar>(ctx.res);
                        String value1 = (String) ctx.value;
                        String dateFormat = ctx.column.getDateFormat();
                        CultureInfo invariantCulture = CultureInfo.getInvariantCulture();
                        DateTimeStyles styles = DateTimeStyles.ASSUMELOCAL;
                        boolean parsed = DateHelpers.tryParseDate(value1, dateFormat, invariantCulture, styles, dateTimeRef);
                        ctx.res = dateTimeRef.value;
                        return parsed;
                    }
                }.invoke();
                ret = parsed ? ctx.res : TypeHelperObject.convertTo(ctx.value, ctx.column.getColumnType());
                break;
            default:
                ret = TypeHelperObject.convertTo(ctx.value, ctx.column.getColumnType());
                break;
        }

        return ret;
    }

    class AddHeaderContext {
        public IList__1<Object> csvHeader;
    }

    /**
     * Gives the row callbacks the current record and the buffered record; emptyRecord changes on
     * each loop pass, which a captured local could not do.
     */
    class AddRecordContext {
        public IList__1<Object> csvRecord;
        public IList__1<Object> emptyRecord;
    }

    static class ConvertToContext {
        public IDataColumn column;
        public Calendar res;
        public Object value;
    }
}
