/*
 * Loads one worksheet XML file into a sparse grid of typed cells indexed by zero-based row and
 * column. It also acts as the date converter those cells use, turning serial numbers into dates on
 * the book's 1900 or 1904 base. The constructor does all the parsing, tracks the occupied bounds
 * and reports load time; getCellAt reads the grid afterwards. It also finds the sheet's pivot
 * table parts through its relationships file and passes them to XLSXPivotTableReader along with
 * the book.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.XMLHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Node;

public class XLSXSheet implements XLSXDateConverterInterface {

    public String name;
    XLSXBook book;
    /**
     * The constructor starts the first bounds at Integer.MAX_VALUE and the last bounds at -1, so
     * the first stored cell sets all four; lastRow stays -1 when nothing is stored.
     */
    int firstRow;
    int firstCol;
    /**
     * One list per row index; rows without cells are empty lists, and gaps inside a row are null
     * entries.
     */
    private ArrayList<ArrayList<XLSXCell>> matrix;
    int lastRow;
    int lastCol;
    String filePath;

    // worksheet grid size defined by the SpreadsheetML format (1,048,576 rows, columns A to XFD)
    private static final int MAX_SHEET_ROWS = 1048576;
    private static final int MAX_SHEET_COLS = 16384;

    public int getLastCol() {
        return lastCol;
    }

    public int getLastRow() {
        return lastRow;
    }

    /**
     * A maxRows of zero or less keeps every row; otherwise only cells with a zero-based row index
     * of at most maxRows are stored.
     */
    public XLSXSheet(XLSXBook book, String filePath, String name, int maxRows) throws IOException {

        this.name = name;
        this.book = book;
        this.filePath = filePath;

        firstRow = Integer.MAX_VALUE;
        firstCol = Integer.MAX_VALUE;
        lastRow = -1;
        lastCol = -1;

        matrix = new ArrayList<>();

        long lStartTime = new Date().getTime();

        Node root = FileManager.openXmlFile(filePath);

        if (root != null) {
            Node sheetData = XMLHelper.findChildNodeWithName(root, "sheetData");

            ArrayList<Node> list = XMLHelper.getChildNodes(sheetData);

            for (Node row : list) {
                ArrayList<Node> cells = XMLHelper.getChildNodes(row);

                for (Node cell : cells) {
                   Node v = XMLHelper.findChildNodeWithName(cell,"v");

                   String value;
                    if(v!=null && v.getFirstChild()!=null){
                        value = v.getFirstChild().getNodeValue();
                    }else{
                        value=null;
                    }

                    String cs = XMLHelper.getAttribute(cell,"s");
                    String ct =  XMLHelper.getAttribute(cell,"t");
                    String a1 =  XMLHelper.getAttribute(cell,"r");

                    // The cell is built, with any date conversion, before its reference is
                    // checked.
                    XLSXCell xlsxCell = new XLSXCell(ct, cs, value, book, this);

                    XLSXRowCol rc = XLSXStringUtils.getRowColForA1Reference(a1);

                    int r = rc.row;
                    int col = rc.col;

                    // References outside the worksheet grid, including ones without a row number
                    // (row -1), are dropped.
                    if (r < 0 || r >= MAX_SHEET_ROWS || col < 0 || col >= MAX_SHEET_COLS) {
                        continue;
                    }

                    if(maxRows<=0 || r<=maxRows){
                        // Pads the grid up to row r; e.g. storing C5 (row 4, col 2) into an empty
                        // grid adds 5 rows, then two nulls pad row 4 and the cell lands at index
                        // 2.
                        int emptyRows = r - matrix.size() + 1;
                        for (int er = 0; er < emptyRows; er++) {
                            matrix.add(new ArrayList<XLSXCell>());
                        }

                        ArrayList<XLSXCell> rowData = matrix.get(r);

                        while (rowData.size() < col) {
                            rowData.add(null);
                        }

                        // A second cell with the same reference overwrites the first.
                        if (rowData.size() == col) {
                            rowData.add(xlsxCell);
                        } else {
                            rowData.set(col, xlsxCell);
                        }

                        if (r < firstRow) {
                            firstRow = r;
                        }
                        if (r > lastRow) {
                            lastRow = r;
                        }

                        if (col < firstCol) {
                            firstCol = col;
                        }
                        if (col > lastCol) {
                            lastCol = col;
                        }
                    }
                }
            }

            long lEndTime = new Date().getTime();
            final long executionDifference = lEndTime - lStartTime;
            // Row Count is the number of row elements in sheetData, including rows beyond maxRows.
            final long finalResults = list.size();

            Analytics.sendAnalyticEvent("XLSX DATA SOURCE",
                    new Hashtable<String, String>() {{
                        put("Row Count", String.valueOf(finalResults));
                        put("Execution Duration", Analytics.getAnalyticTimeRange(executionDifference));
                    }});
        }
    }


    /**
     * Returns null when the row is shorter than col or the slot holds no cell; row must lie within
     * 0 to lastRow, or get throws IndexOutOfBoundsException.
     */
    public XLSXCell getCellAt(int row, int col) {
        XLSXCell cell = null;

        List<XLSXCell> rowData = this.matrix.get(row);

        if (col < rowData.size()) {
            cell = rowData.get(col);
        }

        return cell;
    }

    @Override
    public Date datewithString(String dateSTr){

        // The value text must parse as a number, or NumberFormatException reaches the cell
        // constructor.
        double val = Double.parseDouble(dateSTr);

        return ExcelDateParser.dateFromNumber(book.isDate1904Based(),val);
    }

    /**
     * Builds the relationships path from the sheet path: .../worksheets/sheet1.xml gives
     * .../worksheets/_rels/sheet1.xml.rels. Each relationship whose Type ends with /pivotTable
     * adds its Target joined to the sheet directory; a missing rels file gives an empty list.
     */
    public ArrayList<String> pivotTableFiles() throws IOException {
        ArrayList<String> pivotTables = new ArrayList<>();

        String[] components = this.filePath.split(File.separator);
        String fileName = components[components.length - 1];
        String relsFileName = fileName + ".rels";
        String sheetDir = this.filePath.replace(fileName, "");
        String relsFilePath = sheetDir + "_rels" + File.separator + relsFileName;

        if (FileManager.pathExists(relsFilePath)) {
            Node root = FileManager.openXmlFile(relsFilePath);

            if (root != null) {
                ArrayList<Node> list = XMLHelper.getChildNodes(root);

                for (Node rel : list) {
                    String type = XMLHelper.getAttribute(rel, "Type");

                    if (type.endsWith("/pivotTable")) {
                        String target = XMLHelper.getAttribute(rel, "Target");
                        pivotTables.add(sheetDir + File.separator + target);
                    }
                }
            }
        }

        return pivotTables;
    }

    /**
     * With no pivot table relationships, an empty list is returned and no pivot file is read.
     */
    ArrayList<XLSXPivotTable> pivotTables() throws IOException {

        ArrayList<String> files = this.pivotTableFiles();
        ArrayList<XLSXPivotTable> tables;

        if (files.size() > 0) {
            tables = XLSXPivotTableReader.readPivotTablesFromFiles(files, this.book);
        } else {
            tables = new ArrayList<>();
        }

        return tables;
    }
}
