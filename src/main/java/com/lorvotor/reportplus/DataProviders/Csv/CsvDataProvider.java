/*
 * Reads a CSV resource into report data in two passes, and each pass opens its own reader on the
 * stored resource item. getSchema reads the header row and makes the column names unique. It then
 * samples up to 500 records and lets InferTypesTool choose a type and a date format for each
 * column. getData reads the file again from the start, skips the header, and converts each field
 * by the type that the requested schema gives for that field's position, so the schema must list
 * columns in file order. Both passes close the reader in a finally block and wrap any IOException
 * in a DataProviderException.
 */
package com.lorvotor.reportplus.DataProviders.Csv;

import com.csvreader.CsvReader;
import com.lorvotor.controls.CsvDataSourceItem;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.InferTypesResult;
import com.lorvotor.controls.InferTypesResultColumn;
import com.lorvotor.controls.InferTypesTool;
import com.lorvotor.controls.RPJavaListProxy;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResourceResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.FileParsingBaseDataProvider;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CsvDataProvider extends FileParsingBaseDataProvider {
    /**
     * Set once by the constructor; each getCsvReader call asks it for a fresh stream.
     */
    private IDataProviderResourceResolver resourceResolver;

    public CsvDataProvider(IDataProviderResourceResolver resolver) {
        resourceResolver = resolver;
    }

    @Override
    public String getProviderId() {
        return "CSVLOCALFILEPROVIDER";
    }

    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery query) throws DataProviderException {
        CsvReader reader = getCsvReader(dsItem);

        try {
            List<DataProviderColumnMetadata> result;

            // A file with no header row, or a header row with no fields, yields an empty schema
            // rather than an error.
            if(reader.readHeaders() && reader.getHeaderCount() != 0) {
                int numberOfColumns = reader.getHeaderCount();
                List<String> columnNames = new ArrayList<>();

                for(int headerI = 0; headerI < numberOfColumns; headerI++) {
                    String origColName = reader.getHeader(headerI);
                    // Blank headers get a positional name, and repeated names get a counter suffix
                    // that starts at 2: headers A, A, A become A, A_2, A_3, and a blank fourth
                    // header becomes COL 3.
                    String colName = origColName == null || origColName.length() == 0 ? "COL " + headerI : origColName;

                    int sufix = 2;

                    while(columnNames.contains(colName)) {
                        colName = origColName + "_" + sufix;
                        sufix++;
                    }

                    columnNames.add(colName);
                }

                List<List<String>> data = new ArrayList<>();
                // Only the first 500 data records feed type inference; readRecord runs before the
                // count check, so a 501st record is read but not kept.
                int rowsToExplore = 500;
                int row = 0;

                while(reader.readRecord() && row < rowsToExplore) {
                    List<String> rowData = new ArrayList<>();

                    for(int dataI = 0; dataI < numberOfColumns; dataI++) {
                        rowData.add(reader.get(dataI));
                    }

                    data.add(rowData);
                    row++;
                }

                CsvSourceInMemoryData dataSource = new CsvSourceInMemoryData(columnNames, data);
                InferTypesResult inferredTypes = InferTypesTool.inferTypes(dataSource, rowsToExplore, null);

                List<InferTypesResultColumn> columns = new RPJavaListProxy<>(inferredTypes.getColumns());

                result = new ArrayList<>();

                int i = 0;

                // Inferred columns are paired with names by position, so i must advance in step
                // with this loop.
                for(InferTypesResultColumn col : columns) {
                    DataProviderColumnMetadata metaData = new DataProviderColumnMetadata(dataSource.getColumnName(i),
                            WrappingUtils.getDataProviderColumnType(col.getType()));

                    // The inferred date format is kept on the metadata so that getData can parse
                    // DATE, DATE_TIME and TIME fields with it later.
                    metaData.setDateFormat(col.getDateFormat());

                    result.add(metaData);

                    i++;
                }

                reader.close();
            } else {
                result = new ArrayList<>();
            }

            return result;
        } catch(IOException exc) {
            throw new DataProviderException(exc);
        } finally {
            reader.close();
        }
    }

    @Override
    public void getData(IDataRequirements dataRequirements, IDataProviderResultData resultData) throws DataProviderException {
        DataSourceItem dsItem = DataProviderUtils.getDataSourceItem(dataRequirements);
        List<IDataColumn> schema = DataProviderUtils.getSchema(dataRequirements);
        CsvReader reader = getCsvReader(dsItem);

        try {
            // readHeaders consumes the header line, so the loop below starts at the first data
            // record; a file with no header adds no rows.
            if(reader.readHeaders()) {
                // Built once and reset for each value: the literal pattern matches two backslashes
                // in a row, and the quoted replacement writes back a single one.
                Matcher doubleBackslashesMatcher = Pattern.compile("\\\\", Pattern.LITERAL).matcher("");
                String backslashReplacement = Matcher.quoteReplacement("\\");

                // Each record is read only up to the schema's column count, by position, whatever
                // the record's own field count is.
                int colCount = schema.size();

                while(reader.readRecord()) {
                    List<DataProviderResultCell> cells = new ArrayList<>();

                    for(int i = 0; i < colCount; i++) {
                        String csvValue = reader.get(i);
                        Object value = csvValue;

                        if(csvValue != null) {
                            IDataColumn dataColumn = schema.get(i);

                            switch (dataColumn.getColumnType()) {
                                case DATE:
                                case DATE_TIME:
                                case TIME:
                                    // Blank or whitespace-only date fields become null; other
                                    // values are parsed with the format that getSchema stored for
                                    // the column.
                                    value = csvValue.trim().length() == 0 ? null : RPJavaUtils.parse(csvValue, dataColumn.getDateFormat(), null);
                                    break;

                                case NUMBER:
                                    // Blank values and text that is not a number, e.g. a label
                                    // past the rows sampled for the schema, become null.
                                    try {
                                        value = csvValue.trim().length() == 0 ? null : Double.parseDouble(csvValue);
                                    } catch(NumberFormatException exc) {
                                        value = null;
                                    }
                                    break;

                                case STRING1:
                                    // In STRING1 columns, each pair of backslashes collapses to
                                    // one; the indexOf check skips the regex for text that has no
                                    // backslash at all.
                                    if(csvValue.indexOf('\\') >= 0) {
                                        doubleBackslashesMatcher.reset(csvValue);
                                        value = doubleBackslashesMatcher.replaceAll(backslashReplacement);
                                    }

                                    break;
                            }

                            cells.add(new DataProviderResultCell(value));
                        }
                    }

                    resultData.addRow(cells);
                }

                reader.close();
            }
        } catch(IOException exc) {
            throw new DataProviderException(exc);
        } finally {
            reader.close();
        }
    }

    /**
     * The cast means any item that is not a CsvDataSourceItem fails here with a
     * ClassCastException, and the stream is decoded with the platform default charset.
     */
    private CsvReader getCsvReader(DataSourceItem dsItem) throws DataProviderException {
        CsvDataSourceItem csvItem = (CsvDataSourceItem)dsItem;
        InputStream in = resourceResolver.openResource(csvItem.getResourceItem());
        CsvReader csvReader = new CsvReader(in, Charset.defaultCharset());
        csvReader.setEscapeMode(1);
        return csvReader;
    }
}
