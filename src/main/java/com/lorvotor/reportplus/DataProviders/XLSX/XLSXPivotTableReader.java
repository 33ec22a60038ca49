/*
 * Reads pivot cache definitions and pivot table parts from XML files on disk into plain objects.
 * readCacheDefinitionFromFile builds the cache that records a worksheet source range and its
 * fields. readPivotTablesFromFiles then, for each pivot table file, fetches that cache from the
 * book by cacheId and resolves the table's row, column, page and data field numbers against it. A
 * field number indexes both the pivotFields children and the cache's field list, so the two must
 * line up for names and selected values to be found.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.XMLHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Node;

public class XLSXPivotTableReader {

    /**
     * Returns null unless the file opens, the cacheSource type is worksheet and worksheetSource
     * has non-empty ref and sheet attributes.
     */
    public static XLSXPivotCacheDefinition readCacheDefinitionFromFile(String fileName) throws IOException {

        Node root = FileManager.openXmlFile(fileName);
        XLSXPivotCacheDefinition cache = null;

        if (root != null) {
            Node cacheSourceElement = XMLHelper.findChildNodeWithName(root, "cacheSource");

            String type = XMLHelper.getAttribute(cacheSourceElement,"type");

            if (type.equals("worksheet")) {
                Node wsSourceElement = XMLHelper.findChildNodeWithName(cacheSourceElement,"worksheetSource");

                String range = XMLHelper.getAttribute(wsSourceElement,"ref");
                String sheetName = XMLHelper.getAttribute(wsSourceElement,"sheet");

                if (range != null && range.length() > 0 && sheetName != null && sheetName.length() > 0) {

                    // Cache fields without a name are left out, so positions in fields count only
                    // the named fields.
                    ArrayList<XLSXPivotCacheField> fields = new ArrayList<>();

                    ArrayList<Node> cacheFields = XMLHelper.getChildNodes(XMLHelper.findChildNodeWithName(root, "cacheFields"));

                    for (Node cacheField : cacheFields) {
                        String name = XMLHelper.getAttribute(cacheField, "name");

                        if (name != null && name.length() != 0) {
                            ArrayList<Node> sharedItems = XMLHelper.getChildNodes(XMLHelper.findChildNodeWithName(cacheField,"sharedItems"));

                            ArrayList<String> values = new ArrayList<>();

                            for (Node s : sharedItems) {

                                String v = XMLHelper.getAttribute(s,"v");

                                // Items without a v attribute are kept as empty strings so that
                                // later items keep their index; for example v=North, no v, v=East
                                // give North, "", East at 0, 1, 2.
                                values.add(v != null ? v : "");
                            }

                            fields.add(new XLSXPivotCacheField(name, values));
                        }
                    }

                    cache = new XLSXPivotCacheDefinition(sheetName, range, fields);
                }
            }
        }

        return cache;
    }

    /**
     * Builds one table for each file that opens and has a cacheId the book can resolve; other
     * files are skipped without error, so the result can be shorter than files.
     */
    public static ArrayList<XLSXPivotTable> readPivotTablesFromFiles(ArrayList<String> files, XLSXBook book) throws IOException {

        ArrayList<XLSXPivotTable> tables = new ArrayList<>();

        for (String pivotTableFile : files) {

            Node root = FileManager.openXmlFile(pivotTableFile);

            if (root != null) {

                String name = XMLHelper.getAttribute(root,"name");
                String cacheId = XMLHelper.getAttribute(root,"cacheId");

                if (name != null && pivotTableFile.length() > 0 && cacheId != null &&
                        cacheId.length() > 0) {

                    XLSXPivotCacheDefinition cache = book.getPivotCacheDefinitionWithId(cacheId);

                    if (cache != null) {

                        // Row and column fields come from field elements with an x attribute, and
                        // page fields from pageField elements with fld; each number selects both a
                        // pivotFields child and a cache field.
                        ArrayList<Integer> rowFieldNumbers = XLSXPivotTableReader.readFieldsFromElement(XMLHelper.findChildNodeWithName(root, "rowFields"),"field","x");
                        ArrayList<Integer> colFieldNumbers = XLSXPivotTableReader.readFieldsFromElement(XMLHelper.findChildNodeWithName(root, "colFields"), "field", "x");
                        ArrayList<Integer> pageFieldNumbers = XLSXPivotTableReader.readFieldsFromElement(XMLHelper.findChildNodeWithName(root, "pageFields"), "pageField", "fld");

                        Node pivotFieldsEl = XMLHelper.findChildNodeWithName(root, "pivotFields");
                        ArrayList<XLSXPivotTableField> rowFields = XLSXPivotTableReader.readPivotFieldsFromElement(pivotFieldsEl, rowFieldNumbers, cache);
                        ArrayList<XLSXPivotTableField> colFields = XLSXPivotTableReader.readPivotFieldsFromElement(pivotFieldsEl, colFieldNumbers, cache);
                        ArrayList<XLSXPivotTableField> pageFields = XLSXPivotTableReader.readPivotFieldsFromElement(pivotFieldsEl, pageFieldNumbers, cache);

                        ArrayList<XLSXPivotTableDataField> dataFields = XLSXPivotTableReader.readDataFieldsFromElement(XMLHelper.findChildNodeWithName(root, "dataFields"), cache);

                        // The table's file name is the last path component, e.g.
                        // .../pivotTables/pivotTable1.xml gives pivotTable1.xml.
                        String[] components = pivotTableFile.split(File.separator);
                        String fileName = components[components.length - 1];

                        XLSXPivotTable table = new XLSXPivotTable(fileName, name, cache.sheetName, cache.range, rowFields, colFields, pageFields, dataFields);

                        tables.add(table);
                    }
                }
            }
        }

        return tables;
    }

    /**
     * Collects the attrName value of each child of element as an int, in document order; children
     * without the attribute are skipped, and non-integer text throws NumberFormatException.
     */
    public static ArrayList<Integer> readFieldsFromElement(Node element, String elementName, String attrName) {

        ArrayList<Integer> fields = new ArrayList<>();
        ArrayList<Node> list = XMLHelper.getChildNodes(element);

        for (Node row : list) {

            String x = XMLHelper.getAttribute(row, attrName);

            if (x != null) {
                fields.add(Integer.parseInt(x));
            }
        }

        return fields;
    }

    /**
     * Each child's fld indexes the cache fields; the data field takes its name from that cache
     * field, its label from the name attribute and its aggregation text from subtotal. Entries
     * whose index is not below cacheFieldCount are dropped.
     */
    public static ArrayList<XLSXPivotTableDataField> readDataFieldsFromElement(Node element, XLSXPivotCacheDefinition cache) {

        ArrayList<XLSXPivotTableDataField> rowFields = new ArrayList<>();
        ArrayList<Node> list = XMLHelper.getChildNodes(element);

        for (Node row : list) {

            String x = XMLHelper.getAttribute(row,"fld");

            if (x != null) {
                int n = Integer.parseInt(x);

                if (n < cache.cacheFieldCount()) {

                    XLSXPivotCacheField cacheField = cache.cacheFieldAt(n);

                    String label = XMLHelper.getAttribute(row, "name");
                    String aggreggation = XMLHelper.getAttribute(row, "subtotal");

                    XLSXPivotTableDataField pivotTableField = new XLSXPivotTableDataField(n, cacheField.name, label, aggreggation);
                    rowFields.add(pivotTableField);
                }
            }
        }

        return rowFields;
    }

    /**
     * Resolves each field number to the pivotField child at that position and to the cache field
     * at the same index. A number that is negative or out of range for either list adds no entry,
     * so the result can be shorter than fieldNumbers.
     */
    public static ArrayList<XLSXPivotTableField> readPivotFieldsFromElement(Node pivotFieldsElement, ArrayList<Integer> fieldNumbers, XLSXPivotCacheDefinition cache) {

        ArrayList<Node> pivotFieldElements = XMLHelper.getChildNodes(pivotFieldsElement);
        ArrayList<XLSXPivotTableField> fields = new ArrayList<>();

        for (Integer x : fieldNumbers) {

            if (x >= 0 && x < pivotFieldElements.size()) {
                Node lf = pivotFieldElements.get(x);
                ArrayList selectedValues = new ArrayList();
                if (x < cache.cacheFieldCount()) {
                    XLSXPivotCacheField cacheField = cache.cacheFieldAt(x);

                    ArrayList<Node> items = XMLHelper.getChildNodes(XMLHelper.findChildNodeWithName(lf, "items"));
                    boolean allSelected = true;

                    // hidden items (h="1") mean only the remaining items are selected
                    for (Node item : items) {
                        String h = XMLHelper.getAttribute(item, "h");
                        if (h != null && h.equals("1")) {
                            allSelected = false;
                        } else {
                            // A visible item's x indexes the cache field's shared items; items
                            // without x, or with an index past the end, add nothing.
                            String sx = XMLHelper.getAttribute(item, "x");
                            if (sx != null) {
                                int xx = Integer.parseInt(sx);

                                if (xx < cacheField.sharedItems.size()) {
                                    String siv = cacheField.sharedItems.get(xx);
                                    selectedValues.add(siv);
                                }
                            }
                        }
                    }

                    // Example: shared items North, South, East and items x=0, x=1 with h=1, x=2
                    // give the list North, East; with no hidden item the list is replaced by null.
                    XLSXPivotTableField field = new XLSXPivotTableField(x, cacheField.name,allSelected ? null : selectedValues);
                    fields.add(field);
                }
            }
        }

        return fields;
    }
}
