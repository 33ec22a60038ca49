/*
 * Reads rows from XLS and XLSX workbooks and turns them into a column schema or into result rows.
 * XLS files are read from a stream opened by the resource resolver, while XLSX files are first
 * downloaded to a local path that ExcelLocalCache shares across providers by resource signature.
 * Each load picks the sheet by name, falling back to the first sheet, and when no range is set it
 * reads the sheet once to let FindTablesTool suggest a table range, then reads again limited to
 * it. The resulting InMemoryDataTable is wrapped in ExcelSourceInMemoryData so InferTypesTool can
 * infer column types, honoring the first-row-contains-labels flag.
 */
package com.lorvotor.reportplus.DataProviders.Excel;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.ExcelDataSourceItem;
import com.lorvotor.controls.ExcelRange;
import com.lorvotor.controls.FindTablesCellsRange;
import com.lorvotor.controls.FindTablesTool;
import com.lorvotor.controls.ICustomQuery;
import com.lorvotor.controls.IDataRequirements;
import com.lorvotor.controls.InferTypesResult;
import com.lorvotor.controls.InferTypesResultColumn;
import com.lorvotor.controls.InferTypesTool;
import com.lorvotor.controls.RPJavaListProxy;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderResultCell;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResourceResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProviderResultData;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderUtils;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.FileParsingBaseDataProvider;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.DataProviders.XLS.SLBiDimRange;
import com.lorvotor.reportplus.DataProviders.XLS.XlsWorkbook;
import com.lorvotor.reportplus.DataProviders.XLSX.XLSXBook;
import com.lorvotor.reportplus.DataProviders.XLSX.XLSXCell;
import com.lorvotor.reportplus.DataProviders.XLSX.XLSXSheet;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DataModelEnums;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExcelDataProvider extends FileParsingBaseDataProvider {

    public static int MAX_ROWS_FOR_SCHEMA = 200; // Load up to 200 rows for the schema
    public static int INFER_ROWS_EXPLORE = 50; // Max 50 rows are explored in order to infer the schema

    // static local cache to avoid downloading several times the same excel file
    private static ExcelLocalCache localFilePathCache = ExcelLocalCache.getInstance();

    /**
     * Used both to open XLS streams and to download XLSX files to a temporary location.
     */
    private IDataProviderResourceResolver resourceResolver;

    public ExcelDataProvider(IDataProviderResourceResolver resourceResolver) {
        this.resourceResolver = resourceResolver;
    }

    @Override
    public String getProviderId() {
        return DataProviderEnum.EXCEL.getName();
    }

    @Override
    public List<DataProviderColumnMetadata> getSchema(DataSourceItem dsItem, ICustomQuery customQuery) throws DataProviderException {
        if (!(dsItem instanceof ExcelDataSourceItem)) {
            throw new DataProviderException("ExcelDataSourceItem expected");
        }
        ExcelDataSourceItem excelItem = (ExcelDataSourceItem) dsItem;
        // Schema loading caps the read at MAX_ROWS_FOR_SCHEMA rows, while getData passes -1 so the
        // XLSX loader reads every row of the range.
        InMemoryDataTable table = loadTableFromFile(excelItem, MAX_ROWS_FOR_SCHEMA);
        return getSchema(table, excelItem.getFirstRowContainsLabels()); // headers (assumed in first row means we are creating columns names from first row)
    }

    @Override
    public void getData(IDataRequirements requirements, IDataProviderResultData resultData) throws DataProviderException {
        RPJavaUtils.getRetrieveTransformation(requirements);
        DataSourceItem dsItem = DataProviderUtils.getDataSourceItem(requirements);
        if (!(dsItem instanceof ExcelDataSourceItem)) {
            throw new DataProviderException("ExcelDataSourceItem expected");
        }

        ExcelDataSourceItem excelItem = (ExcelDataSourceItem) dsItem;
        boolean headersInFirstRow = excelItem.getFirstRowContainsLabels();
        InMemoryDataTable table = loadTableFromFile(excelItem, -1);
        // Types are inferred on the same header-aware view used for the schema, so each cell is
        // converted with the type of the matching schema column.
        InferTypesResult inferResult = inferTypes(table, headersInFirstRow);
        // Only the very first row is skipped, and only when it holds labels; with rows header, a,
        // b the result gets a and b.
        boolean first = true;
        for (List<Object> row : table.getRows()) {
            if (first) {
                first = false;
                if (headersInFirstRow) {
                    continue; // skip first row if headers
                }
            }
            List<DataProviderResultCell> cells = DataProviderUtils.createCells(row, inferResult);
            resultData.addRow(cells);
        }
    }

    private InMemoryDataTable loadTableFromFile(ExcelDataSourceItem excelItem, int maxRows) throws DataProviderException {
        InMemoryDataTable table;
        // The choice rests only on the file extension: XLS goes through a stream, and anything
        // else is parsed as XLSX from a local file path.
        if (isXls(excelItem))  {
            XlsWorkbook wb = loadWorkbook(excelItem);
            table = loadData(excelItem, wb, excelItem.getFirstRowContainsLabels(), maxRows);
        }
        else {
            // The path may come from the shared cache instead of a fresh download, so the same
            // file is not fetched again while its cache entry stays valid.
            String tempPath = openXlsxFile(excelItem);
            XLSXBook book;
            try {
                book = new XLSXBook(tempPath);
            } catch (IOException e) {
                throw new DataProviderException(e);
            }
            try {
                table = loadData(excelItem, book, excelItem.getFirstRowContainsLabels(), maxRows);
            } catch (IOException e) {
                throw new DataProviderException(e);
            }
        }
        return table;
    }

    private XlsWorkbook loadWorkbook(ExcelDataSourceItem excelItem) throws DataProviderException {
        // The stream is closed in the finally block whether opening succeeds or fails; a failure
        // is reported with the localized xls_failed_open text followed by the IOException.
        InputStream in = this.resourceResolver.openResource(excelItem.getResourceItem());
        XlsWorkbook wb = new XlsWorkbook();
        try {
            wb.open(in);
        } catch (IOException e) {
            throw new DataProviderException(App.getContext().getString(R.string.xls_failed_open) + e, e);
        } finally {
            FileUtils.close(in);
        }
        return wb;
    }

    private boolean isXls(ExcelDataSourceItem excelItem) throws DataProviderException {
        // The comparison is case-insensitive, so Report.XLS is read as XLS, and xlsx or any other
        // extension is not.
        return WrappingUtils.getFileExtension(excelItem.getResourceItem()).toLowerCase().equals("xls");
    }

    // XLS version implementation ==>

    private InMemoryDataTable loadData(ExcelDataSourceItem excelItem, XlsWorkbook wb, boolean headersInFirstRow, int maxRows) {
        String sheetName = excelItem.getSheet();
        com.lorvotor.controls.ExcelRange range = excelItem.getRange();
        excelItem.getNamedRange();
        // A null sheet name or a name the workbook does not contain both fall back to the first
        // sheet.
        int sheetIndex = sheetName != null ? wb.indexOfSheet(sheetName) : 0;
        if (sheetIndex < 0) sheetIndex = 0;
        if (range == null) {
            // Use FindTables to find the proper range and load it
            InMemoryDataTable sheetTable = wb.getTable(sheetIndex, null, maxRows);
            FindTablesCellsRange suggestedRange = FindTablesTool.getSuggestedRangeFromSheet(new ExcelSourceInMemoryData(sheetTable, false), 500);
            if (suggestedRange != null) {
                // Converts the suggestion from top-left X and Y plus width and height; if
                // FindTablesTool returns null, range stays null and the whole sheet is loaded
                // below.
                range = new com.lorvotor.controls.ExcelRange((int) suggestedRange.getTopLeft().getX(), (int) suggestedRange.getTopLeft().getY(), suggestedRange.getWidth(), suggestedRange.getHeight());
            }
        }
        // Second read limited to the explicit or suggested range.
        InMemoryDataTable table = wb.getTable(sheetIndex, range == null ? null : new SLBiDimRange(range), maxRows);
        // TODO: Include number formats
        return table;
    }

    /**
     * Column names come from ExcelSourceInMemoryData, so they are the header text or COL n, and
     * the counter pairs each inferred column with the name at the same index.
     */
    private List<DataProviderColumnMetadata> getSchema(InMemoryDataTable table, boolean headersInFirstRow) {
        ExcelSourceInMemoryData sourceData = new ExcelSourceInMemoryData(table, headersInFirstRow);
        InferTypesResult result = InferTypesTool.inferTypes(sourceData, INFER_ROWS_EXPLORE, null);
        // RPJavaListProxy exposes the inferred columns as a Java List so they can be iterated in
        // order.
        List<? extends InferTypesResultColumn> inferredColumns = new RPJavaListProxy<InferTypesResultColumn>(result.getColumns());
        List<DataProviderColumnMetadata> columns = new ArrayList<>();
        int col = 0;
        for (InferTypesResultColumn c : inferredColumns) {
            columns.add(new DataProviderColumnMetadata(sourceData.getColumnName(col), WrappingUtils.getDataProviderColumnType(c.getType())));
            col++;
        }
        // TODO: Include number formats
        return columns;
    }

    // XLSX version implementation ==>

    private InMemoryDataTable loadData(ExcelDataSourceItem excelItem, XLSXBook book, boolean headersInFirstRow, int maxRows) throws IOException {
        String sheetName = excelItem.getSheet();
        com.lorvotor.controls.ExcelRange range = excelItem.getRange();
        excelItem.getNamedRange(); // TODO: Handle named ranges
        // Same sheet and range handling as the XLS path; a missing sheet name gives -1, which is
        // clamped to the first sheet on the next line.
        int sheetIndex = sheetName != null ? book.indexOfSheetWithName(sheetName) : 0;
        XLSXSheet sheet = book.getSheetAtIndex(sheetIndex < 0 ? 0 : sheetIndex);
        if (range == null) {
            // Use FindTables to find the proper range and load it
            InMemoryDataTable sheetTable = loadData(book, sheet, null, maxRows);
            FindTablesCellsRange suggestedRange = FindTablesTool.getSuggestedRangeFromSheet(new ExcelSourceInMemoryData(sheetTable, false), 500);
            if (suggestedRange != null) {
                range = new com.lorvotor.controls.ExcelRange((int) suggestedRange.getTopLeft().getX(), (int) suggestedRange.getTopLeft().getY(), suggestedRange.getWidth(), suggestedRange.getHeight());
            }
        }
        return loadData(book, sheet, range,  maxRows);
        // TODO: Include number formats
    }

    /**
     * Without a range the table covers row 0 through the sheet's last row and column 0 through its
     * last column; with a range, getLocationX and getLocationY give the first row and column and
     * getLengthX and getLengthY the counts. Cells are stored relative to that start, so location
     * (2,1), lengths (3,4) and maxRows 2 read sheet rows 2 to 3 and columns 1 to 4 into table rows
     * 0 to 1 and columns 0 to 3. A maxRows of 0 or less means no cap.
     */
    public static InMemoryDataTable loadData(XLSXBook book, XLSXSheet sheet, com.lorvotor.controls.ExcelRange range, int maxRows) {
        int rowCount = range == null ? sheet.getLastRow() + 1 : range.getLengthX();
        int colCount = range == null ? sheet.getLastCol() + 1 : range.getLengthY();
        int firstRow = range == null ? 0 : range.getLocationX();
        int firstCol = range == null ? 0 : range.getLocationY();
        if (maxRows > 0 && rowCount > maxRows) rowCount = maxRows;

        // Formatters are created per call, so no formatter instance is shared between calls.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss.S");
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        InMemoryDataTable table = new InMemoryDataTable();
        for (int r = 0; r < rowCount; r++) {
            int row = firstRow + r;
            for (int c = 0; c < colCount; c++) {
                int col = firstCol + c;
                XLSXCell cell = sheet.getCellAt(row, col);
                Object value = cell == null ? null : cell.value;
                // Dates are stored as text. The type starts as DATE; a standard date-time style
                // gives DATETIME when it includes a date and TIME otherwise.
                if (value instanceof Date) {
                    DataModelEnums.ColumnType type = DataModelEnums.ColumnType.DATE;
                    if (book.isStandardDateTimeFormatCellStyle(cell.styleIndex)) {
                        if(book.isTimeFormatWithDate(cell.styleIndex)) {
                            type = DataModelEnums.ColumnType.DATETIME;
                        } else {
                            type = DataModelEnums.ColumnType.TIME;
                        }
                    } else if (book.isCustomDateFormatCellStyle(cell.styleIndex)) {
                        String customFormat = book.getCustomDateFormatWithCellStyle(cell.styleIndex);
                        if (customFormat != null) {
                            // For custom formats h or s mean a time part and d or y mean a date
                            // part; m alone is not checked. So dd/mm/yyyy hh:mm gives DATETIME,
                            // mm:ss gives TIME, and mmm-yy stays DATE.
                            boolean hasTime = customFormat.indexOf("h") >= 0 || customFormat.indexOf("s")  >= 0;
                            if (customFormat.indexOf("d") >= 0 || customFormat.indexOf("y")  >= 0) {
                                if (hasTime) {
                                    type = DataModelEnums.ColumnType.DATETIME;
                                }
                            } else {
                                if (hasTime) {
                                    type = DataModelEnums.ColumnType.TIME;
                                }
                            }
                        }
                    }

                    SimpleDateFormat formatter;
                    switch (type) {
                        case TIME:
                            formatter = timeFormatter;
                            break;
                        case DATETIME:
                            formatter = dateTimeFormatter;
                            break;
                        default:
                            formatter = dateFormatter;
                            break;
                    }
                    // A DATETIME cell therefore becomes text such as 2020-01-31 13:45:00, a TIME
                    // cell a value like 13:45:00.0, and a DATE cell 2020-01-31.
                    value = formatter.format((Date) value);
                }
                // Null cells are never written, so rows are padded only up to their last non-null
                // cell and trailing empty rows are not created at all.
                if (value != null) {
                    table.setObject(r, c, value);
                }
            }
        }
        return table;
    }

    private InferTypesResult inferTypes(InMemoryDataTable table, boolean headersInFirstRow) {
        ExcelSourceInMemoryData data = new ExcelSourceInMemoryData(table, headersInFirstRow);
        return InferTypesTool.inferTypes(data, INFER_ROWS_EXPLORE, null);
    }

    private String openXlsxFile(final ExcelDataSourceItem excelItem) throws DataProviderException {
        // The cache key is the resource item's signature; download runs only when there is no
        // valid cached path or isValid finds the file missing from disk.
        return localFilePathCache.ensureCachedElement(((DataSourceItem) excelItem.getResourceItem()).getSignature(), new ExcelLocalCache.FileDownloaderDelegate() {

            @Override
            public String download() throws DataProviderException {
                String filePath = resourceResolver.downloadResourceToTemporaryLocation(excelItem.getResourceItem());
                if (filePath == null) {
                    // A null path from the resolver becomes a DataProviderException naming the
                    // resource signature instead of being cached.
                    throw new DataProviderException(App.getContext().getString(R.string.unable_open_stream) + ((DataSourceItem) excelItem.getResourceItem()).getSignature());
                }
                return filePath;
            }

            @Override
            public boolean isValid(String file) {
                return file != null && new File(file).exists();
            }
        });
    }
}
