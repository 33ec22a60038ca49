/*
 * Turns a thumbnail layout XML document into a DashboardLayoutDescription that holds its item
 * layouts. deserialize reads the whole input into a string, parses it with a namespace-aware DOM
 * parser and checks the root element. A root with no namespace is treated as a legacy layout: the
 * XSLT transformer compiled in the constructor rewrites it first, and the result is parsed again.
 * The final root is then walked by small child-lookup helpers that match elements by local name.
 * The read converters turn element text into typed values, with fixed defaults for missing or
 * unparseable text.
 */
package com.lorvotor.reportplus.DashboardModel.Xml;

import android.util.Log;

import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.DashboardItemLayoutDescription;
import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Deserializes the thumbnail layout XML into a {@link DashboardLayoutDescription}.
 */
public class ThumbnailDeserializer {

    /**
     * When the root element has a namespace, it must be exactly this one, or deserialize throws a
     * RuntimeException.
     */
    private static final String NS_URI = "http://www.lorvotor.com/2015/ReportPlusThumbnail";
    private static final String XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";

    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("GMT-0");

    /**
     * Compiled once per instance and reused by every legacy upgrade. A JAXP Transformer is not
     * thread-safe, so one deserializer should not run deserialize on several threads at once.
     */
    private Transformer tran;

    /**
     * Creates a new instance of {@link ThumbnailDeserializer}.
     *
     * @param legacyTransformReader The reader with an XSLT stylesheet used to upgrade legacy layouts to the current format.
     */
    public ThumbnailDeserializer(Reader legacyTransformReader) throws TransformerException {
        Source xsltSource = new StreamSource(legacyTransformReader);
        TransformerFactory transFact = TransformerFactory.newInstance();

        // A stylesheet that cannot be compiled fails here with a TransformerException, at
        // construction rather than on the first legacy document.
        tran = transFact.newTransformer(xsltSource);
        // Indentation changes only the layout of the upgraded text, not its content. The second
        // property is a processor-specific indent width of four spaces, which other XSLT
        // processors may ignore.
        tran.setOutputProperty(OutputKeys.INDENT, "yes");
        tran.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
    }

    /**
     * Parses a layout and upgrades legacy documents first. Malformed XML surfaces as SAXException,
     * a failed upgrade as TransformerException, and a wrong root name or namespace as
     * RuntimeException.
     */
    public DashboardLayoutDescription deserialize(Reader reader) throws IOException, TransformerException,
            ParserConfigurationException, SAXException {
        // At first check if it is in the current format or needs to be upgraded.
        String text = getStringContents(reader);
        
        // The text is kept as a string because a legacy document has to be read a second time, as
        // the input of the transform.
        InputSource in = new InputSource(new StringReader(text));

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for getLocalName and getNamespaceURI to return values.
        // Without it both return null for parsed elements, and the root-name check below would
        // always fail.
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(in);

        Element root = doc.getDocumentElement();

        // Both capitalizations of the root name are accepted. Only the local name is compared, so
        // any prefix on the root is ignored.
        if (!"dashboardLayoutDescription".equals(root.getLocalName()) &&
            !"DashboardLayoutDescription".equals(root.getLocalName())) {

            throw new RuntimeException("Invalid XML, expected root element dashboardLayoutDescription or " +
                    "DashboardLayoutDescription, found: " + root.getLocalName());
        }

        // A root in no namespace marks the legacy format. For example, DashboardLayoutDescription
        // without an xmlns declaration is upgraded, while the same root in the thumbnail namespace
        // is read as is.
        boolean isLegacyDashboardLayout = root.getNamespaceURI() == null;
        
        if (isLegacyDashboardLayout) {
            // Upgrade the format.
            StringWriter stringWriter = new StringWriter();

            Result streamResult = new StreamResult(stringWriter);
            // The transform reads the saved text again, because the DOM built above is discarded.
            Source saxSource = new SAXSource(new InputSource(new StringReader(text)));

            tran.transform(saxSource, streamResult);

            stringWriter.close();

            // Process the new XML document.
            text = stringWriter.toString();
            
            // The upgraded output is parsed with a fresh builder. Its root is not checked again
            // against NS_URI or the accepted root names.
            builder = factory.newDocumentBuilder();
            doc = builder.parse(new InputSource(new StringReader(text)));
            root = doc.getDocumentElement();
        }
        else {
            // Check the namespace.
            if (!NS_URI.equals(root.getNamespaceURI())) {
                throw new RuntimeException("Invalid XML, wrong namespace found: " + root.getNamespaceURI());
            }
        }

        return readDashboardLayoutDescriptionType(root);
    }

    
    /**
     * Matches names exactly and case-sensitively. Null and any unlisted name, such as "column" or
     * "Radar", fall back to COLUMN.
     */
    private static DashboardChartType readChartType(String text) {
        if (text == null) return DashboardChartType.COLUMN;

        if (text.equals("Column")) return DashboardChartType.COLUMN;
        if (text.equals("Line")) return DashboardChartType.LINE;
        if (text.equals("Bar")) return DashboardChartType.BAR;
        if (text.equals("Area")) return DashboardChartType.AREA;
        if (text.equals("Spline")) return DashboardChartType.SPLINE;
        if (text.equals("SplineArea")) return DashboardChartType.SPLINE_AREA;
        if (text.equals("StepArea")) return DashboardChartType.STEP_AREA;
        if (text.equals("StepLine")) return DashboardChartType.STEP_LINE;
        if (text.equals("Composite")) return DashboardChartType.COMPOSITE;
        if (text.equals("Bubble")) return DashboardChartType.BUBBLE;
        if (text.equals("Candlestick")) return DashboardChartType.CANDLESTICK;
        if (text.equals("OHLC")) return DashboardChartType.OHLC;
        if (text.equals("Pie")) return DashboardChartType.PIE;
        if (text.equals("RadialLines")) return DashboardChartType.RADIAL_LINES;
        if (text.equals("RadialColumns")) return DashboardChartType.RADIAL_COLUMNS;
        if (text.equals("RadialPie")) return DashboardChartType.RADIAL_PIE;
        if (text.equals("Scatter")) return DashboardChartType.SCATTER;
        if (text.equals("PolarArea")) return DashboardChartType.POLAR_AREA;
        if (text.equals("PolarLines")) return DashboardChartType.POLAR_LINES;
        if (text.equals("PolarScatter")) return DashboardChartType.POLAR_SCATTER;

        if (text.equals("StackedColumn")) return DashboardChartType.STACKED_COLUMN;
        if (text.equals("StackedArea")) return DashboardChartType.STACKED_AREA;
        if (text.equals("StackedBar")) return DashboardChartType.STACKED_BAR;

        if (text.equals("Doughnut")) return DashboardChartType.DOUGHNUT;
        if (text.equals("Funnel")) return DashboardChartType.FUNNEL;

        return DashboardChartType.COLUMN;
    }

    /**
     * Builds one item from the node's direct child elements, and returns null for a null node.
     * Missing children leave defaults: 0 for the numeric fields, false for IsTitleVisible, null
     * for Title and Type, COLUMN for chart type and CIRCULAR for gauge type.
     */
    private static DashboardItemLayoutDescription readDashboardItemLayoutDescriptionType(Node node) {
        if (node == null) return null;

        DashboardItemLayoutDescription el = new DashboardItemLayoutDescription();

        el.rowSpan = readInt(evaluateXPath(node, "RowSpan", null));
        el.columnSpan = readInt(evaluateXPath(node, "ColumnSpan", null));
        el.isTitleVisible = readBoolean(evaluateXPath(node, "IsTitleVisible", null));
        el.title = readString(evaluateXPath(node, "Title", null));

        el.type = readString(evaluateXPath(node, "Type", null));
        el.chartType = readChartType(evaluateXPath(node, "ChartType", null));
        el.gaugeType = readGaugeViewType(evaluateXPath(node, "GaugeType", null));
        el.seriesCount = readInt(evaluateXPath(node, "SeriesCount", null));
        el.brushOffset = readInt(evaluateXPath(node, "BrushOffset", null));
        el.numberOfPoints = readInt(evaluateXPath(node, "NumberOfPoints", null));

        return el;
    }

    /**
     * Reads the top-level settings, then adds one item for each DashboardItemLayoutDescription
     * child of the Items element, in document order. When there is no Items element, the loop runs
     * zero times.
     */
    private static DashboardLayoutDescription readDashboardLayoutDescriptionType(Node node) {
        if (node == null) return null;

        DashboardLayoutDescription el = new DashboardLayoutDescription();

        el.themeName = readString(evaluateXPath(node, "ThemeName", null));
        el.createdWith = readString(evaluateXPath(node, "CreatedWith", null));
        el.formatVersion = readInt(evaluateXPath(node, "FormatVersion", null));

        NodeList nodes = selectNodeList(node, "Items", "DashboardItemLayoutDescription");
        int size = nodes.getLength();
        for (int i = 0; i < size; i++) {
            Node n = nodes.item(i);
            el.items.add(readDashboardItemLayoutDescriptionType(n));
        }
        
        return el;

    }

    /**
     * Uses the same exact-match rule as readChartType. Null or unknown text, such as "Radial",
     * gives CIRCULAR.
     */
    private static DashboardGaugeViewType readGaugeViewType(String text) {
        if (text == null) return DashboardGaugeViewType.CIRCULAR;

        if (text.equals("Circular")) return DashboardGaugeViewType.CIRCULAR;
        if (text.equals("Linear")) return DashboardGaugeViewType.LINEAR;
        if (text.equals("SingleValue")) return DashboardGaugeViewType.SINGLE_VALUE;
        if (text.equals("BulletGraph")) return DashboardGaugeViewType.BULLET_GRAPH;

        return DashboardGaugeViewType.CIRCULAR;
    }

    private static String readString(String text) {
        return text;
    }

    private static double readDouble(String text) {
        if (text != null) {
            try {
                return Double.parseDouble(text);
            }
            catch (NumberFormatException e) {
            }
        }
        
        return 0;
    }

    private static Double readDoubleObject(String text) {
        return (text != null && text.length() != 0) ? readDouble(text) : null;
    }

    /**
     * Returns 0 for null or unparseable text. Integer.parseInt does not trim, so element text " 7"
     * or "7.5" reads as 0, while "-3" reads as -3.
     */
    private static int readInt(String text) {
        if (text != null) {
            try {
                return Integer.parseInt(text);
            }
            catch (NumberFormatException e) {
            }
        }
        
        return 0;
    }

    private static Integer readInteger(String text) {
        return (text != null && text.length() != 0) ? readInt(text) : null;
    }
    
    /**
     * Boolean.parseBoolean ignores case, so "True" gives true. "1", "yes" and an empty string all
     * give false.
     */
    private static boolean readBoolean(String text) {
        if (text != null && text.length() != 0) 
            return Boolean.parseBoolean(text);
        
        return false;
    }

    private static Calendar readCalendar(String text) {
        Calendar calendar = null;
        
        if (text != null && text.length() > 0) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                dateFormat.setTimeZone(utcTimeZone);
                
                Date date = dateFormat.parse(text.trim());
                calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.setTimeZone(utcTimeZone);
            }
            catch (Exception e) {
                Log.d("ReportPlus", "Failed to parse serialized date: " + text.trim() + ": " + e, e);
                calendar = null;
            }
        }
        
        return calendar;
    }

    private static Object readObject(Node node) {
        if (node != null) {
            String type = getAttributeNS(node, XSI_URI, "type");
            String stringValue = getNodeValue(node);
            Object value = stringValue;
            
            if (type != null) {
                if (type.equals("xsd:int")) {
                    value = readInt(stringValue);
                }
                else if (type.equals("xsd:double")) {
                    value = readDouble(stringValue);
                }
                else if (type.equals("xsd:boolean")) {
                    value = readBoolean(stringValue);
                }
                else if (type.equals("xsd:dateTime")) {
                    value = readCalendar(stringValue);
                }
                else if (type.equals("ArrayOfString")) {
                    value = readArrayOfString(node);
                }
            }
            
            return value;
        }
        else {
            return null;
        }
    }

    private static List<String> readArrayOfString(Node node) {
        if (node != null) {
            List<String> list = new ArrayList<String>();
            NodeList nodes = node.getChildNodes();
            int size = nodes.getLength();
            
            for (int i = 0; i < size; i++) {
                Node n = nodes.item(i);
                if ("string".equals(n.getLocalName())) {
                    String text = getNodeValue(n);
                    
                    if (text != null) {
                        list.add(text);
                    }
                }
            }
            
            return list;
        }
        else {
            return null;
        }
    }
    
    /**
     * No XPath engine is used here. It finds the first direct child whose local name equals name,
     * then optionally that child's first child named secondName, and returns its full text
     * content. It returns null if either step finds nothing.
     */
    private static String evaluateXPath(Node node, String name, String secondName) {
        Node node2 = selectSingleNode(node, name, null);
        if (node2 != null && secondName != null) node2 = selectSingleNode(node2, secondName, null);

        String result = null;
        
        if (node2 != null) {
            if (node2 instanceof Element) {
                result = ((Element) node2).getTextContent();
            }
            else {
                result = node2.toString();
            }
        }
        
        return result;
    }
    
    /**
     * Scans direct children only, and the first match wins, so any later elements with the same
     * name are ignored. Text and comment children have a null local name and never match, because
     * equals is called on xpath.
     */
    private static Node selectSingleNode(Node node, String xpath, NamespaceContext nsContext) {
        NodeList nodes = node.getChildNodes();
        int size = nodes.getLength();
        
        for (int i = 0; i < size; i++) {
            Node n = nodes.item(i);
            if (xpath.equals(n.getLocalName())) return n;
        }
        
        return null;
    }

    /**
     * With two names, it steps into the first child named xpath1 and collects that child's
     * children named xpath2. With one name, it collects the children of node named xpath1. A list
     * is always returned, empty when the intermediate child is missing, as for a layout with no
     * Items element.
     */
    private static NodeList selectNodeList(Node node, String xpath1, String xpath2) {
        if (xpath2 != null) {
            node = selectSingleNode(node, xpath1, null);
            xpath1 = xpath2;
        }

        List<Node> list = new ArrayList<Node>();

        if (node != null) {
            NodeList nodes = node.getChildNodes();
            int size = nodes.getLength();
            
            for (int i = 0; i < size; i++) {
                Node n = nodes.item(i);
                if (xpath1.equals(n.getLocalName())) {
                    list.add(n);
                }
            }
        }
        
        return new NodeListImpl(list);
    }
    
    /**
     * Returns the text of the {@link Element} or null if the node is of a different type.
     */
    private static String getNodeValue(Node node) {
        return node instanceof Element ? ((Element) node).getTextContent() : null;
    }
    
    /**
     * Reads 1024-character chunks until read returns -1. With a non-empty buffer, read never
     * returns 0, so the loop ends only at end of input. rdr is not closed, so closing it stays
     * with the caller.
     */
    private static String getStringContents(Reader rdr) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;

        char[] chars = new char[1024];

        do {

            c = rdr.read(chars);

            if (c > 0) {
                sb.append(chars, 0, c);
            }

        } while (c > 0);

        return sb.toString();
    }
    
    private static String getAttributeNS(Node node, String namespaceURI, String localName) {
        return node instanceof Element ? ((Element) node).getAttributeNS(namespaceURI, localName) : null;
    }
    
    /**
     * A minimal NodeList over a Java list, which lets selectNodeList return collected children
     * through the DOM interface. It keeps the reference to the given list.
     */
    static class NodeListImpl implements NodeList {
        
        private List<Node> list;
        
        public NodeListImpl(List<Node> list) {
            this.list = list;
        }
        
        @Override
        public Node item(int index) {
            // list.get throws IndexOutOfBoundsException for any index outside 0 to getLength()-1.
            return list.get(index);
        }

        @Override
        public int getLength() {
            return list.size();
        }
        
    }
    
    /**
     * A NamespaceContext backed by a map from prefix to URI. Lookups by URI scan the entries, so
     * for a URI bound to several prefixes, the result depends on the map's iteration order.
     */
    static class NamespaceContextImpl implements NamespaceContext {
        
        private Map<String, String> prefixesMap;
        
        public NamespaceContextImpl(Map<String, String> prefixesMap) {
            this.prefixesMap = prefixesMap;
        }

        @Override
        public Iterator getPrefixes(String namespaceURI) {
            // Yields at most one prefix: the one getPrefix finds, or none, giving an empty
            // iterator.
            String prefix = getPrefix(namespaceURI);
            List<String> list = new ArrayList<String>();
            
            if (prefix != null) {
                list.add(prefix);
            }
            
            return list.iterator();
        }

        @Override
        public String getPrefix(String namespaceURI) {
            for (Map.Entry<String, String> entry : prefixesMap.entrySet()) {
                if (entry.getValue().equals(namespaceURI)) return entry.getKey();
            }
            
            return null;
        }

        @Override
        public String getNamespaceURI(String prefix) {
            // Returns null for a prefix that is not in the map.
            return prefixesMap.get(prefix);
        }
        
    }
}
