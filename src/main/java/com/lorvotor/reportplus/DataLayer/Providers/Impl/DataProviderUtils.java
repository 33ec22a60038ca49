package com.lorvotor.reportplus.DataLayer.Providers.Impl;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.DataType;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.IRetrieveTransformation;
import com.lorvotor.controls.InferTypesResult;
import com.lorvotor.controls.InferTypesResultColumn;
import com.lorvotor.controls.RPJavaListProxy;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataProviderUtils
{
    /**
     * Builds one cell per value, typed by the inferred column at the same index, so values must
     * not outnumber columns. Shorter value lists are padded with null cells up to the column
     * count.
     */
    public static List<DataProviderResultCell> createCells(List<Object> values, InferTypesResult result)
    {
        List<DataProviderResultCell> cells = new ArrayList<DataProviderResultCell>();

        List<InferTypesResultColumn> columns = new RPJavaListProxy<InferTypesResultColumn>(result.getColumns());

        int col = 0;
        for (Object v : values)
        {
            InferTypesResultColumn column = columns.get(col);
            // A null value stays a null cell, and types not listed keep the raw value.
            if (v != null)
            {
                switch (column.getType())
                {
                    case NUMBER:
                        // A non-numeric string becomes a null cell rather than failing the row.
                        v = parseNumber(v);
                        break;
                    case STRING1:
                        v = v.toString();
                        break;
                    case DATE_TIME:
                    case DATE:
                    case TIME:
                        // A string that does not match the column's date format becomes a null
                        // cell.
                        v = parseDate(v, column.getType(), column.getDateFormat());
                        break;
                }
            }
            DataProviderResultCell cell = new DataProviderResultCell(v);
            cells.add(cell);
            col++;
        }

        // pad with empty cells for columns missing from the values
        int diff = columns.size() - cells.size();
        if (diff > 0)
        {
            for (int i = 0; i < diff; i++)
            {
                cells.add(new DataProviderResultCell(null));
            }
        }

        return cells;
    }

    /**
     * Tries to parse a numeric value into double
     *
     * @param v object to be parsed into double
     * @return value if it is already number or parsed from string, null if it is non-digit string
     */
    private static Double parseNumber(Object v)
    {
        Double res = null;
        if (v instanceof Number) res = ((Number) v).doubleValue();
        else if (v != null)
        {
            String s = v.toString();
            try
            {
                res = Double.parseDouble(s);
            }
            catch (NumberFormatException ignored)
            {

            }
        }
        return res;
    }

    /**
     * Returns Calendar value if it is already a date or if it is formatted string
     * @param v object that is already date or formated date string
     * @param dateType DataType indicating date, date time or time
     * @param dateFormat the date format according which the date string should be parsed
     * @return calendar value if can be created, null otherwise
     */
    private static Calendar parseDate(Object v, DataType dateType, String dateFormat)
    {
        Calendar res;
        // A Calendar input is adjusted in place, so the caller's object changes for TIME columns.
        if (v instanceof Calendar) res = adjustDateToType((Calendar)v, dateType);
        else if (v instanceof Date) {
            Calendar c = Calendar.getInstance();
            c.setTime((Date)v);
            res = adjustDateToType(c, dateType);
        } else {
            String s = v.toString();
            // The pattern is built on every call and uses the default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            try
            {
                Date date = sdf.parse(s);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                res = adjustDateToType(c, dateType);
            }
            catch (ParseException e)
            {
                res = null;
            }
        }

        return res;
    }

    /**
     * For TIME the date part is set to 1 January 2001 (month 0 is January) while hour, minute and
     * second are kept. Other types are returned untouched. The passed calendar itself is modified
     * and returned.
     */
    public static Calendar adjustDateToType(Calendar c, DataType dateType)
    {
        if(dateType == DataType.TIME)
            c.set(2001, 0, 1); //removes date and preserves only time

        return c;
    }

    /**
     * Returns the text after the last dot, with any query cut off, so "data/report.csv?v=2" gives
     * "csv". Without a dot the whole string is used, so "report" gives "report".
     */
    public static String getExtension(String pathname)
    {
        int dot = pathname.lastIndexOf('.');
        String ext = dot < 0 ? pathname : pathname.substring(dot + 1);
        int param = ext.indexOf('?');
        return param < 0 ? ext : ext.substring(0, param);
    }

    public static DataSourceItem getDataSourceItem(IDataRequirements dataRequirements)
    {
        IRetrieveTransformation retrieve = RPJavaUtils.getRetrieveTransformation(dataRequirements);
        return retrieve.getDataSourceItem();
    }

    public static List<IDataColumn> getSchema(IDataRequirements dataRequirements)
    {
        IRetrieveTransformation retrieve = RPJavaUtils.getRetrieveTransformation(dataRequirements);

        // Presents the source schema as a Java List.
        return new RPJavaListProxy<IDataColumn>(retrieve.getSourceSchema());
    }
}
