/*
 * Opens an .xlsx package that has been unzipped to disk and answers workbook-level questions:
 * sheet names and sheets, shared strings, style number formats, defined names, pivot caches and
 * the 1904 date flag. The constructor gets the extraction through the shared ExcelLocalCache,
 * passing a validity check that compares the file's modification date. It then parses
 * workbook.xml, its relationships, styles.xml and the optional sharedStrings.xml. Sheets and pivot
 * caches are reached by resolving relationship ids with resolveRelPath, which rejects targets
 * outside the package. Style queries map a cell's xf index to a numFmtId, then to built-in id
 * checks or to a custom format code, caching the custom results.
 */
package com.lorvotor.reportplus.DataProviders.XLSX;

import com.lorvotor.reportplus.DataProviders.Excel.ExcelLocalCache;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.XMLHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XLSXBook {
    /**
     * This is the prefix of Excel's built-in defined names; getNamedRanges strips it, so
     * _xlnm.Print_Area is reported as Print_Area.
     */
    static String builtInNamePrefix = "_xlnm.";

    private Node wbRoot;
    private Node relRoot;
    private Node stylesRoot;
    private ArrayList<String> sheetNames;
    private ArrayList<String> sharedStrings;
    /**
     * Only full loads (maxRows < 0) are kept here, so a row-limited sheet is never reused for a
     * full request.
     */
    private HashMap<String, XLSXSheet> loadedSheetsByName = new HashMap<String, XLSXSheet>();
    /**
     * Indexed by xf position inside the cellXfs element of styles.xml; each entry holds that
     * style's numFmtId as text.
     */
    private ArrayList<String> xfIndexToNumFmtId;
    /**
     * Keyed by xf index as text; only styles whose format code was found are stored.
     */
    private HashMap<String, Boolean> xfIndex2IsCustomDateFormatCache;
    private HashMap<String, String> formatCache;
    private ArrayList<XLSXPivotCacheBookRef> pivotCaches;
    private String xlDir;


    /**
     * A single cache shared by every XLSXBook instance.
     */
    private static ExcelLocalCache localCache = ExcelLocalCache.getInstance();


    public Date getModificationDateOfFile(String file) {

        return FileManager.lastModifiedDate(file);

    }
    /**
     * Uses exact millisecond equality, so any change to the file's modification date invalidates
     * the cached extraction.
     */
    public boolean datesAreEqual(Date d1,Date d2){
        return d1.equals(d2);
    }



    /**
     * Most fields are filled only when extraction returns a path and workbook.xml, its
     * relationships and styles.xml all open; the other members assume that has happened.
     */
    public XLSXBook(final String fileName) throws IOException {

        // The date is read before the cache lookup so that isValid can compare it with the date
        // stored when the package was extracted.
        final Date currentDate = getModificationDateOfFile(fileName);

          XLSXPathCacheEntry entry = (XLSXPathCacheEntry)localCache.ensureCachedElement(fileName, new ExcelLocalCache.ExcelAction() {
              @Override
              public Object runAction() throws IOException{
                // Unzips the file; a null path leaves the entry null and the book unloaded.
                String path = FileManager.saveAndUnzipTempExcelFile(new File(fileName));
                XLSXPathCacheEntry entry;
                if(path!=null) {
                    String xlDir = path + File.separator + "xl";
                    entry = new XLSXPathCacheEntry();
                    entry.timeStamp = currentDate;
                    entry.path = xlDir;
                }else{entry = null;}

                  return entry;
              }

              public boolean isValid(Object cachedObject){
                  return datesAreEqual(currentDate,((XLSXPathCacheEntry) cachedObject).timeStamp);
              }
          });

        if(entry!=null) {
            xlDir = entry.path;
            String workbookPath = xlDir + File.separator + "workbook.xml";
            String relationshipsPath = xlDir + File.separator + "_rels" + File.separator + "workbook.xml.rels";
            String stylesPath = xlDir + File.separator + "styles.xml";
            String sharedStringsPath = xlDir + File.separator + "sharedStrings.xml";

            wbRoot = FileManager.openXmlFile(workbookPath);
            relRoot = FileManager.openXmlFile(relationshipsPath);
            stylesRoot = FileManager.openXmlFile(stylesPath);
            Node stringRoot = null;

            if (new File(sharedStringsPath).exists()) {
                stringRoot = FileManager.openXmlFile(sharedStringsPath);

            }

            sheetNames = new ArrayList<>();

            // the shared strings part is optional
            if (wbRoot != null && relRoot != null && stylesRoot != null) {
                // build shared strings
                buildSharedStrings(stringRoot);

                // build number format cache
                xfIndexToNumFmtId = new ArrayList<>();
                Node cellXfsNode = XMLHelper.findChildNodeWithName(stylesRoot, "cellXfs");
                // Collects each xf's numFmtId in document order, so a list position equals the xf
                // index that cells refer to.
                XMLHelper.addItemsToArray(cellXfsNode, "numFmtId", xfIndexToNumFmtId);

                xfIndex2IsCustomDateFormatCache = new HashMap<String, Boolean>();
                formatCache = new HashMap<String, String>();

                // get sheet names
                Node sheetsNode = XMLHelper.findChildNodeWithName(wbRoot, "sheets");
                // Names are kept in workbook order, and that order defines the sheet indexes used
                // by every index-based method.
                XMLHelper.addItemsToArray(sheetsNode, "name", sheetNames);

                // build the array of pivot caches
                pivotCaches = new ArrayList<>();

                Node pivotCacheNode = XMLHelper.findChildNodeWithName(wbRoot, "pivotCaches");
                if (pivotCacheNode != null) {
                    Collection<Node> children = XMLHelper.getChildNodes(pivotCacheNode);

                    // Each cache keeps its cacheId, its rId and the rId resolved to a file path;
                    // the path is null when the target falls outside the package.
                    for (Node pcChild : children) {
                        String rId = XMLHelper.getAttribute(pcChild, "r:id");
                        String path = resolveRelPath(rId);

                        pivotCaches.add(new XLSXPivotCacheBookRef(XMLHelper.getAttribute(pcChild, "cacheId"), rId, path));
                    }
                }

                Node dateCheck = XMLHelper.findChildNodeWithName(wbRoot, "workbookPr");
                String date1904Str = XMLHelper.getAttribute(dateCheck, "date1904");
                // Only "true" or "1" selects the 1904 date system; any other value, or no value,
                // keeps the 1900 system.
                if (date1904Str != null && (date1904Str.equals("true") || date1904Str.equals("1"))) {
                    date1904Based = true;
                } else {
                    date1904Based = false;
                }

            }
        }
    }

    private void buildSharedStrings(Node rootNode) {
        sharedStrings = new ArrayList<>();

        if (rootNode != null) {
            NodeList list = rootNode.getChildNodes();
            int count = list.getLength();

            for (int i = 0; i < count; i++) {
                Node child = list.item(i);
                // Only si elements are counted so list positions match shared string ids. When no
                // text or run text is found, null is still added to keep the ids aligned.
                if (child.getNodeName().equals("si")) {
                    String s = null;
                    NodeList parts = child.getChildNodes();
                    for (int j = 0; j < parts.getLength(); j++) {
                        Node part = parts.item(j);
                        // Rich text keeps its pieces in r elements, and the text of each run is
                        // appended, so runs "Hello " and "World" give "Hello World".
                        Node t = part.getNodeName().equals("r") ? XMLHelper.findChildNodeWithName(part, "t") : (part.getNodeName().equals("t") ? part : null);
                        if (t != null && t.getFirstChild() != null)
                            s = (s == null ? "" : s) + t.getFirstChild().getNodeValue();
                    }

                    sharedStrings.add(s);
                }
            }
        }
    }

    public int sheetCount () {
        return sheetNames.size();
    }

    public XLSXSheet loadSheetAtIndex ( int index) throws IOException
    {
        return loadSheetAtIndex(index, -1);
    }

    /**
     * A negative maxRows loads the whole sheet and caches it by name, while a row limit always
     * parses the sheet anew. Returns null when the sheet element is missing or its target is not
     * inside the package.
     */
    public XLSXSheet loadSheetAtIndex ( int index, int maxRows) throws IOException {
        XLSXSheet sheet;
        String sheetName = sheetNames.get(index);

        if (maxRows < 0 && loadedSheetsByName.containsKey(sheetName)) {
            sheet = loadedSheetsByName.get(sheetName);
        } else {
            // The sheet element is found again by name to read its r:id; with duplicate names the
            // first element wins.
            Node sheetNode = XMLHelper.firstChildElementWhereAttributeHasValue(XMLHelper.findChildNodeWithName(wbRoot, "sheets"), "name", sheetName);
            if (sheetNode == null) {
                sheet = null;
            } else {
                String rId = XMLHelper.getAttribute(sheetNode, "r:id");
                String sheetFile = resolveRelPath(rId);

                if (sheetFile == null) {
                    sheet = null;
                } else {
                    sheet = new XLSXSheet(this, sheetFile, sheetName, maxRows);
                    if (maxRows < 0)
                        loadedSheetsByName.put(sheetName, sheet);
                }
            }
        }

        return sheet;
    }

    public XLSXSheet getSheetAtIndex(int index) throws IOException {
        return loadSheetAtIndex(index);
    }

    public XLSXSheet getSheetAtIndex ( int index, int maxRows) throws IOException  {
        return loadSheetAtIndex(index, maxRows);
    }

    /**
     * Returns the first exact name match, loaded in full through the cache, or null when no name
     * matches.
     */
    public XLSXSheet getSheetWithName ( String sheetName) throws IOException {
        XLSXSheet sheet;

        int index = 0;

        for (String candidate : sheetNames) {
            if (candidate.equals(sheetName)) {
                sheet = loadSheetAtIndex(index);
                return sheet;
            }

            index++;
        }

        sheet = null;

        return sheet;
    }

    public int indexOfSheetWithName ( String sheetName) {
        int index = 0;

        for (String sheet : sheetNames) {
            if (sheet.equals(sheetName)) {
                return index;
            }

            index++;
        }

        index = -1;

        return index;
    }

    /**
     * ssid is the decimal index stored in a shared-string cell. The result can be null for an si
     * with no text, and a non-numeric id throws NumberFormatException.
     */
    public String getSharedStringWithId( String ssid){

        return sharedStrings.get(Integer.parseInt(ssid));
    }

    public String getNameOfSheetAtIndex ( int index) {
        return sheetNames.get(index);
    }

    /**
     * The list is rebuilt from workbook.xml on each call. Hidden names are skipped, and each
     * name's text content, such as Sheet1!$A$1:$B$5, is passed on as the reference.
     */
    public ArrayList<XLSXName> getNamedRanges () {
        ArrayList<XLSXName> result = new ArrayList<>();

        Node definedNames = XMLHelper.findChildNodeWithName(wbRoot, "definedNames");
        if (definedNames != null) {
            ArrayList<Node> list = XMLHelper.getChildNodes(definedNames);

            for (Node definedNameNode : list) {
                String hidden = XMLHelper.getAttribute(definedNameNode, "hidden");
                if (hidden != null && hidden.equals("1"))
                    continue;

                String title = XMLHelper.getAttribute(definedNameNode, "name");
                if (title.startsWith( builtInNamePrefix))
                    title = title.replace(builtInNamePrefix,"");

                XLSXName name = new XLSXName(this, title, definedNameNode.getFirstChild().getNodeValue());
                result.add(name);
            }
        }

        return result;
    }

    /**
     * Runs a linear search over a freshly built list, using an exact, case-sensitive match.
     */
    public XLSXName getNameRangeWithName ( String name) {
        XLSXName match;

        ArrayList<XLSXName> names = getNamedRanges();

        for (XLSXName range : names) {
            if (range.name.equals(name)) {
                match = range;
                return match;
            }
        }

        match = null;

        return match;
    }

    /**
     * Returns null when no cache has the id or when resolveRelPath rejected its path.
     */
    public XLSXPivotCacheDefinition getPivotCacheDefinitionWithId (String cacheId) throws IOException {
        XLSXPivotCacheBookRef ref = null;

        for (XLSXPivotCacheBookRef r : pivotCaches) {
            if (r.cacheId.equals(cacheId)) {
                ref = r;
                break;
            }
        }

        return ref != null && ref.filePath != null ? XLSXPivotTableReader.readCacheDefinitionFromFile(ref.filePath) : null;
    }

    /**
     * Loads every sheet in full, which also caches them, to gather the pivot table part files that
     * each sheet references.
     */
    public ArrayList<XLSXPivotTable> pivotTables () throws IOException
    {
        ArrayList<String> pivotFileNames = new ArrayList<>();

        int sheetCount = sheetCount();
        for (int s = 0; s < sheetCount; s++) {
            XLSXSheet sheet = getSheetAtIndex(s);
            ArrayList<String> sheetPivotFiles = sheet.pivotTableFiles();

            if (sheetPivotFiles.size() > 0)
                pivotFileNames.addAll(sheetPivotFiles);
        }

        return XLSXPivotTableReader.readPivotTablesFromFiles(pivotFileNames, this);
    }

    /**
     * Targets are taken relative to the xl folder, so worksheets/sheet1.xml becomes
     * xlDir/worksheets/sheet1.xml. Paths that leave the package give null.
     */
    public String resolveRelPath (String rId){
        Node relX = XMLHelper.firstChildElementWhereAttributeHasValue(relRoot, "Id", rId);
        String path = xlDir + File.separator + XMLHelper.getAttribute(relX, "Target");
        return isInsidePackage(path) ? path : null;
    }

    /**
     * The base is the parent of the xl folder, which is the extraction root. Canonical paths
     * collapse .. segments before the prefix test. The trailing separator stops a sibling folder
     * whose name merely starts with the root's name from matching. A failure to resolve counts as
     * outside.
     */
    private boolean isInsidePackage(String path) {
        try {
            File xl = new File(xlDir).getCanonicalFile();
            File base = xl.getParentFile() != null ? xl.getParentFile() : xl;
            String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public XLSXAdjacentCellRange evalExpression(String expression)
    {
        // A null expression gives null; otherwise XLSXStringUtils parses it.
        return expression != null ? XLSXStringUtils.toXLSXRange(expression) : null;
    }

    /**
     * An xfIndex of -1, or an index past cellXfs, gives 0, which none of the date or time checks
     * accept. For example, xf 3 whose numFmtId is "14" gives 14, a built-in date.
     */
    public int getFormatId (int xfIndex) {
        return xfIndex != -1 && xfIndex < xfIndexToNumFmtId.size() ? Integer.parseInt(xfIndexToNumFmtId.get(xfIndex)) : 0;
    }

    public boolean isStandardDateFormatCellStyle ( int xfIndex)
    {
        return xfIndex != -1 && xfIndex < xfIndexToNumFmtId.size() && ExcelUtils.isStandardDateFormatCellStyle(getFormatId(xfIndex));
    }

    public boolean isStandardDateTimeFormatCellStyle ( int xfIndex)
    {
        return ExcelUtils.isStandardDateTimeFormatCellStyle(getFormatId(xfIndex));
    }

    public boolean isTimeFormatWithDate (int xfIndex) {
        return ExcelUtils.isTimeFormatWithDate(getFormatId(xfIndex));
    }

    /**
     * Ids without a listed pattern, including 0 for unknown styles, give "hh:mm".
     */
    public String getStandardDateTimeFormatForId (int xfIndex) {
        return ExcelUtils.getStandarDateTimeFormatForId(getFormatId(xfIndex));
    }


    /**
     * xfIndex must be -1 or a valid cellXfs position. Built-in formats have no numFmt element, so
     * they return false and are not cached, and the styles lookup repeats on each call.
     */
    public boolean isCustomDateFormatCellStyle ( int xfIndex)
    {
        boolean isDate = false;

        if (xfIndex != -1) {
            String key = Integer.toString(xfIndex);

            if (xfIndex2IsCustomDateFormatCache.containsKey(key)) {
                isDate = xfIndex2IsCustomDateFormatCache.get(key);
            } else {
                int numFmtId = Integer.parseInt(xfIndexToNumFmtId.get(xfIndex));
                String formatCode = getFormatCodeWithId(numFmtId);
                if (formatCode != null) {
                    isDate = ExcelUtils.isCustomDateFormatCellStyle(formatCode);
                    xfIndex2IsCustomDateFormatCache.put(key, isDate);
                }
            }
        }

        return isDate;
    }

    /**
     * The same precondition on xfIndex applies. Returns the custom format code, or null for -1 and
     * for built-in formats.
     */
    public String getCustomDateFormatWithCellStyle (int xfIndex){
        String s;
        if (xfIndex == -1) {
            s = null;
        } else {
            int numFmtId = Integer.parseInt(xfIndexToNumFmtId.get(xfIndex));

            s = getFormatCodeWithId(numFmtId);
        }

        return s;
    }

    /**
     * Only custom formats listed under numFmts are found; a missing numFmts element or entry
     * returns null and is not cached.
     */
    public String getFormatCodeWithId ( int numFmtId){
        String s = null;

        String key = Integer.toString(numFmtId);

        String formatCode = formatCache.get(key);

        if (formatCode == null) {
            Node numFmts = XMLHelper.findChildNodeWithName(stylesRoot, "numFmts");

            if (numFmts == null)
                return s;

            Node numFmt = XMLHelper.firstChildElementWhereAttributeHasValue(numFmts, "numFmtId", Integer.toString(numFmtId));
            if (numFmt == null)
                return s;

            formatCode = XMLHelper.getAttribute(numFmt, "formatCode");

            if (formatCode != null)
                formatCache.put(Integer.toString(numFmtId), formatCode);
        }

        s = formatCode;

        return s;
    }
    /**
     * Set by the constructor from workbookPr, and false until then.
     */
    boolean date1904Based;
    public boolean isDate1904Based()
    {
        return date1904Based;
    }

}
