/*
 * Copies cells from a legacy binary Excel workbook, read with the jxl library, into an
 * InMemoryDataTable. open or openFile loads the workbook into a shared field that getSheetCount,
 * indexOfSheet and getTable then read, so one of them must run first. The two sheet queries answer
 * 0 and -1 while nothing is loaded. getTable can cut the sheet down to a range and a row budget,
 * and it reports each read to Analytics.
 */
package com.lorvotor.reportplus.DataProviders.XLS;

import android.content.Context;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataProviders.Excel.InMemoryDataTable;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class XlsWorkbook {
    Workbook _workbook;
    Context _context;
    ArrayList _columnHeaderTypes;

        public XlsWorkbook(){
            _columnHeaderTypes = new ArrayList();
        }


    /**
     * The stream is closed in finally, so it is released even when parsing fails.
     */
    public void openFile(String workbookName) throws IOException {

        InputStream in = FileManager.openAssetStream(workbookName);
        try {
            open(in);
        } finally {
            if (in != null) in.close();
        }
    }

    /**
     * jxl's BiffException for an unreadable file becomes an IOException, so callers handle one
     * exception type; the workbook field changes only when parsing succeeds.
     */
    public void open(InputStream in) throws IOException {
        try {
            _workbook = Workbook.getWorkbook(in);
        } catch (BiffException biffException) {
            throw new IOException(biffException);

        }
    }

    public int getSheetCount(){
        return _workbook !=null ? _workbook.getNumberOfSheets() : 0;
    }

    /**
     * Uses an exact, case-sensitive match, and the first matching index wins.
     */
    public int indexOfSheet(String sheetName){

        if (_workbook !=null) {

            int sheetCount = _workbook.getNumberOfSheets();

            for (int s = 0; s < sheetCount; s++) {

                Sheet sheet = _workbook.getSheet(s);

                if (sheetName.equals(sheet.getName()))
                    return s;
            }
        }

        return -1;
    }

    /**
     * Here the range's X axis is rows and its Y axis is columns. Non-empty cells inside the range
     * are stored relative to its top-left corner; with a null range every non-empty cell keeps its
     * sheet position. A maxCells of zero or less removes the row limit.
     */
    public InMemoryDataTable getTable(int sheetIndex,SLBiDimRange biRange,int maxCells){

    InMemoryDataTable dataTable = new InMemoryDataTable();
        int lastRow = -1;
        int lastColumn = -1;

                int cellCount = 0;
                // Only the getSheet call is timed, and the event reports the sheet's full row
                // count, not how many rows are read.
                long lStartTime = new Date().getTime(); //start time

                Sheet sheet = _workbook.getSheet(sheetIndex);

                long lEndTime = new Date().getTime(); //end time

                long executionDifference = lEndTime - lStartTime; //elapsed time

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Dates are formatted in GMT so the written day does not depend on the device time
                // zone.
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-0"));
                final int  finalResults = sheet.getRows();
                Analytics.sendAnalyticEvent("XLS DATA SOURCE", new Hashtable<String, String>() {
                    {
                        put("Row Count", String.valueOf(finalResults));
                        put("Execution Duration", Analytics.getAnalyticTimeRange(executionDifference));
                    }
                });



                if(maxCells <= 0 || cellCount < maxCells) {
                    // The caller passes a row count (ExcelDataProvider.MAX_ROWS_FOR_SCHEMA), counted from the range's first row.
                    for (int rc = 0; rc < sheet.getRows() && (maxCells <= 0 || rc < maxCells + (biRange != null ? biRange.locationX : 0)); rc++) {

                        for (int cc = 0; cc < sheet.getColumns(); cc++) {

                            int row = rc;
                            int column = cc;

                            // jxl's getCell takes the column first, then the row.
                            Cell cell = sheet.getCell(cc, rc);

                            String cellContents = cell.getContents();

                            CellType tCellType = cell.getType();

                            if (tCellType != CellType.EMPTY) {

                                // A break ends only the column loop, so the row loop still visits
                                // later rows. These checks run only for non-empty cells, because
                                // empty ones are skipped first.
                                if (biRange != null) {
                                    if (row < biRange.locationX || column < biRange.locationY) {

                                        continue;
                                    }
                                    if (column > biRange.lastY()) {

                                        break;
                                    }
                                    if (row > biRange.lastX()) {
                                        break;
                                    }
                                }


                                cellCount++;

                                if (cellContents != null) {

                                    if (biRange != null) {
                                        // With a range starting at row 2, column 1, the cell at
                                        // row 3, column 4 is stored at (1, 3).
                                        row = row - biRange.locationX;
                                        column = column - biRange.locationY;
                                    }
                                    if (row > lastRow) lastRow = row;
                                    if (column > lastColumn) lastColumn = column;

                                    // Date cells become yyyy-MM-dd text, which drops the time of
                                    // day.
                                    if(cell instanceof DateCell){
                                            Date date =((DateCell)cell).getDate();
                                            if(date!=null){
                                                cellContents = dateFormat.format(date);
                                            }
                                    }
                                    // Cells exposed as NumberCell store their double value instead
                                    // of the displayed text.
                                    if(cell instanceof NumberCell ){
                                        dataTable.setObject(row,column,((NumberCell)cell).getValue() );
                                    }else {
                                        dataTable.setObject(row, column, cellContents);
                                    }

                                }
                            }
                        }

                    }
                }

                if (biRange!=null) {

                    int i = biRange.lastX() - biRange.locationX;
                    int i1 = biRange.lastY() - biRange.locationY;
        }



            return dataTable;
}
}
