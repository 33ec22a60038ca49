/*
 * Builds XMLA SOAP requests as strings, sends them over connections borrowed from a ConnectionPool
 * fed by SSASTcpConnectionFactory, and parses each answer into a DOM document that is checked for
 * faults before use. execute returns the root element of a multidimensional result, and parse
 * consumes that element with the cube metadata to build rows of axis cells and value cells.
 * Discover answers are read into SsasDataRow maps instead. The pool and its started flag are the
 * only shared state, and the pool is started lazily by the first request under this object's lock.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import com.lorvotor.controls.AxisMember;
import com.lorvotor.controls.ColumnMetadata;
import com.lorvotor.controls.DataType;
import com.lorvotor.controls.IDataCell;
import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.ITabularData;
import com.lorvotor.controls.JavaSsasClientBase;
import com.lorvotor.controls.MultidimensionalColumn;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.controls.RPLogger;
import com.lorvotor.controls.SSASDataSource;
import com.lorvotor.controls.SSASDataSourceItem;
import com.lorvotor.controls.SsasDataRow;
import com.lorvotor.controls.SsasMetadata;
import com.lorvotor.controls.SsasRestrictions;
import com.lorvotor.controls.TabularDataAxisCell;
import com.lorvotor.controls.TabularDataCell__1;
import com.lorvotor.controls.XmlaHierarchy;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DataLayer.Util.ConnectionPool;
import com.lorvotor.reportplus.DataLayer.Util.ConnectionPoolEntry;
import com.lorvotor.reportplus.DataLayer.Util.DataLayerUtils;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataStoreTableObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The SSAS client of the engine: sends XMLA Execute and Discover requests over pooled TCP
 * connections (one pool per client, keyed by data source id) and turns the answers into tabular
 * data and schema rows.
 */
public class SSASDataProviderClient extends JavaSsasClientBase {
    /**
     * Every request body is wrapped between this prefix and SOAP_SUFFIX, so the two must always be
     * used together.
     */
    private static final String SOAP_PREFIX = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private static final String SOAP_SUFFIX = "</soap:Body></soap:Envelope>";

    /**
     * Shared by all requests of this client; entries are keyed by data source id.
     */
    private ConnectionPool pool;
    /**
     * Read and set only inside the synchronized block of sendRequest.
     */
    private boolean poolStarted;

    public SSASDataProviderClient() {
        // The pool is built here but not started until the first request.
        pool = new ConnectionPool(new SSASTcpConnectionFactory(), "SSAS");
    }

    /**
     * Runs an MDX statement against the item's catalog. Returns the root of the multidimensional
     * result, or null when the server sent no data.
     */
    @Override
    public Object execute(SSASDataSourceItem dataSourceItem, String mdx) {
        RPLogger.info("[SSAS Provider] Execute - Catalog: " + dataSourceItem.getCatalogName() + ", MDX: " + mdx);

        StringBuilder request = new StringBuilder(SOAP_PREFIX);
        request.append("<Execute xmlns=\"urn:schemas-microsoft-com:xml-analysis\"><Command><Statement>");
        // The MDX text is escaped so characters such as < or & in the statement cannot break the
        // envelope.
        request.append(escapeXml(mdx));
        request.append("</Statement></Command><Properties><PropertyList>");
        appendCatalog(request, dataSourceItem.getCatalogName());
        // Multidimensional format with TupleFormat axes yields the Axes, AxesInfo and CellData
        // elements that parse reads.
        request.append("<Format>Multidimensional</Format><AxisFormat>TupleFormat</AxisFormat>");
        request.append("</PropertyList></Properties></Execute>");
        request.append(SOAP_SUFFIX);

        Document response = sendRequest(dataSourceItem.getDataSource().getId(), request.toString());
        // Searches the whole document for the first element named root, which is the object parse
        // expects.
        return response == null ? null : SSASDomUtils.getFirstElementByTagName(response.getDocumentElement(), "root");
    }

    /**
     * Runs a Discover request for the given schema rowset; each row comes back as a map from
     * column name to text.
     */
    @Override
    protected List<SsasDataRow> getJavaSchemaDataSet(SSASDataSource dataSource, String rowsetName, SsasRestrictions restrictions) {
        StringBuilder request = new StringBuilder(SOAP_PREFIX);
        request.append("<Discover xmlns=\"urn:schemas-microsoft-com:xml-analysis\"><RequestType>");
        // The rowset name is appended as given, without escaping.
        request.append(rowsetName);
        request.append("</RequestType><Restrictions><RestrictionList>");
        String catalog = null;
        if (restrictions != null) {
            Iterator<String> keys = RPJavaUtils.getIteratorForSsasRestrictions(restrictions);
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = restrictions.getItem(key);
                // A null restriction value becomes an empty element rather than being skipped.
                String text = value == null ? "" : value.toString();
                // The CATALOG_NAME restriction is used twice: for example, CATALOG_NAME=Sales
                // gives both <CATALOG_NAME>Sales</CATALOG_NAME> here and <Catalog>Sales</Catalog>
                // in the properties below.
                if (key.equals("CATALOG_NAME")) {
                    catalog = text;
                }
                request.append("<").append(key).append(">").append(escapeXml(text)).append("</").append(key).append(">");
            }
        }
        request.append("</RestrictionList></Restrictions><Properties><PropertyList>");
        appendCatalog(request, catalog);
        request.append("<Content>Data</Content></PropertyList></Properties></Discover>");
        request.append(SOAP_SUFFIX);

        List<SsasDataRow> rows = new ArrayList<SsasDataRow>();
        Document response = sendRequest(dataSource.getId(), request.toString());
        if (response != null) {
            // Rows are found anywhere in the document, in document order.
            NodeList rowElements = response.getElementsByTagName("row");
            for (int r = 0; r < rowElements.getLength(); r++) {
                SsasDataRow row = new SsasDataRow();
                NodeList children = rowElements.item(r).getChildNodes();
                for (int c = 0; c < children.getLength(); c++) {
                    Node child = children.item(c);
                    // Only element children count, so whitespace text nodes between columns are
                    // skipped; each column's tag name becomes its key.
                    if (child instanceof Element) {
                        row.setItem(((Element) child).getTagName(), child.getTextContent());
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Turns a multidimensional result into a table: one column per hierarchy of the rows axis,
     * holding axis cells, then one column per tuple of the columns axis, holding the cell values.
     */
    @Override
    public ITabularData parse(Object response, SsasMetadata metadata) {
        // The response must be the element returned by execute; anything else fails this cast.
        Element root = (Element) response;
        Element axes = SSASDomUtils.getFirstElementByTagName(root, "Axes");
        // Axis0 is the columns axis and Axis1 the rows axis; a missing Axes element leaves both
        // null, which getTuples turns into empty lists.
        Element columnAxis = axes == null ? null : SSASDomUtils.getFirstChildElementWithAttribute(axes, "name", "Axis0");
        Element rowAxis = axes == null ? null : SSASDomUtils.getFirstChildElementWithAttribute(axes, "name", "Axis1");

        List<List<Element>> columnTuples = getTuples(columnAxis);
        List<List<Element>> rowTuples = getTuples(rowAxis);
        Map<Integer, Element> cells = getCells(root);

        List<IDataColumn> columns = new ArrayList<IDataColumn>();

        // The hierarchies of the rows axis, as the result describes them
        List<String> rowHierarchies = new ArrayList<String>();
        Element axesInfo = SSASDomUtils.getFirstElementByTagName(root, "AxesInfo");
        Element rowAxisInfo = axesInfo == null ? null : SSASDomUtils.getFirstChildElementWithAttribute(axesInfo, "name", "Axis1");
        if (rowAxisInfo != null) {
            for (Element hierarchyInfo : SSASDomUtils.getChildElementsByTagName(rowAxisInfo, "HierarchyInfo")) {
                rowHierarchies.add(hierarchyInfo.getAttribute("name"));
            }
        }
        for (String hierarchy : rowHierarchies) {
            // Row-dimension columns always hold text, whatever the hierarchy's members look like.
            ColumnMetadata column = new ColumnMetadata(getHierarchyCaption(hierarchy, metadata), DataType.STRING1);
            column.setIsRowDimension(true);
            columns.add(column);
        }

        for (int c = 0; c < columnTuples.size(); c++) {
            List<AxisMember> tuple = new ArrayList<AxisMember>();
            for (Element member : columnTuples.get(c)) {
                tuple.add(createAxisMember(member));
            }
            // With no rows axis, one row of cells is still checked. For example, with 3 column
            // tuples and 2 row tuples, column 1 checks ordinals 1 and 4.
            columns.add(new MultidimensionalColumn(new RPJavaListWrapper<AxisMember>(AxisMember.class, tuple), isNumericColumn(cells, c, columnTuples.size(), Math.max(rowTuples.size(), 1)) ? DataType.NUMBER : DataType.STRING1));
        }

        // Indentation counts levels below the highest level shown for the same hierarchy; totals
        // do not count.
        int[] topLevels = new int[rowHierarchies.size()];
        for (int h = 0; h < topLevels.length; h++) {
            // Starting at MAX_VALUE means a hierarchy whose shown members are all totals keeps
            // that value, and the later max with 0 clamps the negative difference to indentation
            // 0.
            topLevels[h] = Integer.MAX_VALUE;
            for (List<Element> tuple : rowTuples) {
                if (h < tuple.size() && !isTotalMember(tuple.get(h), metadata)) {
                    // Worked example: members at levels 1, 2 and 3 give a top level of 1, so
                    // indentations become 0, 1 and 2.
                    topLevels[h] = Math.min(topLevels[h], SSASDomUtils.getFirstElementByTagNameIntValue(tuple.get(h), "LNum"));
                }
            }
        }

        List<RPJavaListWrapper<IDataCell>> rows = new ArrayList<RPJavaListWrapper<IDataCell>>();
        // Without a rows axis the result is a single row of values.
        int rowCount = rowAxis == null ? 1 : rowTuples.size();
        for (int r = 0; r < rowCount; r++) {
            List<IDataCell> row = new ArrayList<IDataCell>();

            if (rowAxis != null) {
                List<Element> tuple = rowTuples.get(r);
                for (int h = 0; h < tuple.size(); h++) {
                    Element member = tuple.get(h);
                    boolean isTotal = isTotalMember(member, metadata);
                    int level = SSASDomUtils.getFirstElementByTagNameIntValue(member, "LNum");
                    SSASColumnMetadataCell info = new SSASColumnMetadataCell(
                            SSASDomUtils.getFirstElementByTagNameStringValue(member, "Caption"),
                            SSASDomUtils.getFirstElementByTagNameStringValue(member, "UName"),
                            SSASDomUtils.getFirstElementByTagNameStringValue(member, "LName"),
                            isTotal || h >= topLevels.length ? 0 : Math.max(level - topLevels[h], 0),
                            isTotal);

                    TabularDataAxisCell axisCell = new TabularDataAxisCell();
                    axisCell.setHierarchy(member.getAttribute("Hierarchy"));
                    axisCell.setUniqueName(info.getUniqueName());
                    axisCell.setLevelUniqueName(info.getLevelUniqueName());
                    axisCell.setCaption(info.getLabel());
                    // The axis cell's value is its caption, not its unique name.
                    axisCell.setValue(info.getLabel());
                    axisCell.setIndentation(info.getIndentation());
                    axisCell.setIsTotal(info.isTotal());
                    row.add(axisCell);
                }
            }

            for (int c = 0; c < columnTuples.size(); c++) {
                // Cells are row-major by ordinal: with 4 column tuples, row 2 and column 1 read
                // ordinal 9. An ordinal absent from the map gives null, which becomes an empty
                // cell.
                row.add(createDataCell(cells.get(r * columnTuples.size() + c)));
            }
            rows.add(new RPJavaListWrapper<IDataCell>(IDataCell.class, row));
        }

        return RPJavaUtils.createTabularData(rows, columns);
    }

    public void discardAllPooledConnections() {
        pool.discardAllConnections();
    }

    public void discardPooledConnections(String dataSourceId) {
        pool.discardDataSourceConnections(dataSourceId);
    }

    /**
     * Connects and signs in with the store's account, then disconnects. Any failure, a wrong
     * password included, gives false.
     */
    public boolean verifyConnection(DataStoreTableObject dataStoreTableObject) {
        try {
            // Uses a fresh factory connection outside the pool, so the check neither borrows nor
            // leaves a pooled connection.
            ISSASProtocolClient client = new SSASTcpConnectionFactory().createConnection(dataStoreTableObject);
            client.close();
        } catch (Exception e) {
            // The outcome is reported to analytics in both branches, under the same provider name.
            Analytics.sendAnalyticDataProviderVerify("SSAS", false);
            return false;
        }

        Analytics.sendAnalyticDataProviderVerify("SSAS", true);
        return true;
    }

    /**
     * Sends one request over a pooled connection of the data source and returns the parsed answer,
     * or null when the server sent none. A connection that failed is not reused. XMLA errors
     * become exceptions, denied access as SSASPermissionsException.
     */
    private Document sendRequest(String dataSourceId, String request) {
        // The lock covers only the lazy start; borrowing and sending run outside it.
        synchronized (this) {
            // The pool's expiration timer starts with the first request.
            if (!poolStarted) {
                pool.startPool();
                poolStarted = true;
            }
        }

        // The entry must go back to the pool in the finally block below, whether sending succeeds
        // or fails.
        ConnectionPoolEntry entry = pool.getConnectionFromDataSource(dataSourceId);
        String response;
        try {
            response = ((ISSASProtocolClient) entry.getConnection()).sendMessage(request);
        } catch (IOException e) {
            // Marked invalid before release so the pool does not hand this connection out again.
            entry.invalidate();
            throw DataLayerUtils.getRuntimeException(e);
        } finally {
            pool.releaseConnection(entry);
        }

        // A null answer skips parsing and error checks, and callers then return null or an empty
        // list.
        if (response == null) {
            return null;
        }

        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // reject DOCTYPE declarations so no external entities get resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support the feature
            }
            // Entity references are also left unexpanded, in addition to refusing DOCTYPE
            // declarations above.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new InputSource(new StringReader(response)));
        } catch (Exception e) {
            // Any parser failure becomes an unchecked exception; the connection has already been
            // released by then.
            throw DataLayerUtils.getRuntimeException(e);
        }

        // Fault documents throw here, so callers only ever receive documents without a faultstring
        // or Exception element.
        checkForErrors(document.getDocumentElement());
        return document;
    }

    /**
     * A SOAP fault or an XMLA exception carries an Error element whose Description tells what
     * went wrong.
     */
    private static void checkForErrors(Element root) {
        String fault = SSASDomUtils.getFirstElementByTagNameStringValue(root, "faultstring");
        Element exception = SSASDomUtils.getFirstElementByTagName(root, "Exception");
        if (fault == null && exception == null) {
            return;
        }

        Element error = SSASDomUtils.getFirstElementByTagName(root, "Error");
        // A non-empty Description attribute wins over faultstring; when neither is present the
        // message is null and the plain RuntimeException carries no text.
        String message = error != null && error.getAttribute("Description").length() > 0 ? error.getAttribute("Description") : fault;
        RPLogger.error("[SSAS Provider] XMLA error: " + message);

        // "does not have access" is matched case-sensitively, while "permission" is matched in any
        // case.
        if (message != null && (message.contains("does not have access") || message.toLowerCase().contains("permission"))) {
            throw new SSASPermissionsException(message);
        }
        throw new RuntimeException(message);
    }

    private static List<List<Element>> getTuples(Element axis) {
        List<List<Element>> tuples = new ArrayList<List<Element>>();
        // A null axis or an axis without Tuples yields an empty list.
        Element tuplesElement = axis == null ? null : SSASDomUtils.getFirstElementByTagName(axis, "Tuples");
        if (tuplesElement != null) {
            for (Element tuple : SSASDomUtils.getChildElementsByTagName(tuplesElement, "Tuple")) {
                // Each tuple becomes its Member elements in order, one per hierarchy of the axis.
                tuples.add(SSASDomUtils.getChildElementsByTagName(tuple, "Member"));
            }
        }
        return tuples;
    }

    /**
     * Cells by ordinal; empty cells are absent from the result.
     */
    private static Map<Integer, Element> getCells(Element root) {
        Map<Integer, Element> cells = new HashMap<Integer, Element>();
        Element cellData = SSASDomUtils.getFirstElementByTagName(root, "CellData");
        if (cellData != null) {
            for (Element cell : SSASDomUtils.getChildElementsByTagName(cellData, "Cell")) {
                // Keyed by the CellOrdinal attribute; if an ordinal repeats, the later cell
                // replaces the earlier one.
                cells.put(SSASDomUtils.getIntAttributeValue(cell, "CellOrdinal"), cell);
            }
        }
        return cells;
    }

    private static AxisMember createAxisMember(Element member) {
        AxisMember axisMember = new AxisMember();
        axisMember.setCaption(SSASDomUtils.getFirstElementByTagNameStringValue(member, "Caption"));
        axisMember.setUniqueName(SSASDomUtils.getFirstElementByTagNameStringValue(member, "UName"));
        axisMember.setLevel(SSASDomUtils.getFirstElementByTagNameIntValue(member, "LNum"));
        axisMember.setHierarchy(member.getAttribute("Hierarchy"));
        axisMember.setVisible(true);
        return axisMember;
    }

    /**
     * The hierarchy's "All" member stands for the total of the hierarchy.
     */
    private static boolean isTotalMember(Element member, SsasMetadata metadata) {
        String hierarchyName = member.getAttribute("Hierarchy");
        // Without metadata, or for a hierarchy the metadata lacks, no member is treated as a
        // total.
        if (metadata == null || !metadata.getHierarchies().containsKey(hierarchyName)) {
            return false;
        }
        XmlaHierarchy hierarchy = metadata.getHierarchies().getItem(hierarchyName);
        String uniqueName = SSASDomUtils.getFirstElementByTagNameStringValue(member, "UName");
        return hierarchy != null && hierarchy.getAllMember() != null && hierarchy.getAllMember().equals(uniqueName);
    }

    private static String getHierarchyCaption(String hierarchyName, SsasMetadata metadata) {
        if (metadata != null && metadata.getHierarchies().containsKey(hierarchyName)) {
            XmlaHierarchy hierarchy = metadata.getHierarchies().getItem(hierarchyName);
            if (hierarchy != null && hierarchy.getCaption() != null) {
                return hierarchy.getCaption();
            }
        }
        return hierarchyName;
    }

    /**
     * A column is numeric unless one of its values is of another type.
     */
    private static boolean isNumericColumn(Map<Integer, Element> cells, int column, int columnCount, int rowCount) {
        for (int r = 0; r < rowCount; r++) {
            Element cell = cells.get(r * columnCount + column);
            Element value = cell == null ? null : SSASDomUtils.getFirstElementByTagName(cell, "Value");
            // Absent cells and cells without a Value element are ignored, so a column with no
            // values at all counts as numeric.
            if (value != null && !isNumericType(value.getAttribute("xsi:type"))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNumericType(String xsiType) {
        // The xsi:type must match exactly, prefix included; DOM returns an empty string for a
        // missing attribute, which is not numeric.
        return xsiType.equals("xsd:double") || xsiType.equals("xsd:float") || xsiType.equals("xsd:decimal")
                || xsiType.equals("xsd:int") || xsiType.equals("xsd:long") || xsiType.equals("xsd:short")
                || xsiType.equals("xsd:byte") || xsiType.equals("xsd:unsignedInt") || xsiType.equals("xsd:unsignedLong")
                || xsiType.equals("xsd:unsignedShort") || xsiType.equals("xsd:unsignedByte");
    }

    /**
     * Numbers become Number cells, any other value a text cell; the formatted value is the
     * server's, else the raw text. An absent cell is an empty one.
     */
    private static IDataCell createDataCell(Element cell) {
        Element value = cell == null ? null : SSASDomUtils.getFirstElementByTagName(cell, "Value");
        if (value == null) {
            // An empty cell is typed as Number and given an empty formatted value.
            TabularDataCell__1<Number> empty = RPJavaUtils.createTabularDataCell(Number.class);
            empty.setIsEmpty(true);
            empty.setFmtValue("");
            return empty;
        }

        String text = value.getTextContent();
        String fmtValue = SSASDomUtils.getFirstElementByTagNameStringValue(cell, "FmtValue");
        if (fmtValue == null) {
            fmtValue = text;
        }

        if (isNumericType(value.getAttribute("xsi:type"))) {
            TabularDataCell__1<Number> numberCell = RPJavaUtils.createTabularDataCell(Number.class);
            // The text must parse as a double; text that does not parse throws
            // NumberFormatException.
            numberCell.setValue(Double.parseDouble(text));
            numberCell.setFmtValue(fmtValue);
            return numberCell;
        }

        TabularDataCell__1<String> textCell = RPJavaUtils.createTabularDataCell(String.class);
        textCell.setValue(text);
        textCell.setFmtValue(fmtValue);
        return textCell;
    }

    private static void appendCatalog(StringBuilder request, String catalog) {
        // A null or empty catalog leaves the Catalog property out of the request entirely.
        if (catalog != null && catalog.length() > 0) {
            request.append("<Catalog>").append(escapeXml(catalog)).append("</Catalog>");
        }
    }

    private static String escapeXml(String value) {
        // & is replaced first so the entities added afterwards are not escaped twice: "a<b & c"
        // becomes "a&lt;b &amp; c". Quotes are left as they are, since values only go into element
        // content.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
