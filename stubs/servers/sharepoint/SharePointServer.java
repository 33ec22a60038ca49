/*
 * Stand-in for a SharePoint site (on-premises SharePoint with Basic or no authentication), which
 * can't be had. A small HTTP server on 127.0.0.1 that keeps one web, its lists and the documents
 * of its libraries in memory and speaks the SOAP 1.1 calls the app sends to {web}/_vti_bin/:
 *   Webs.asmx   GetWeb, GetWebCollection (the web has no sub webs), WebUrlFromPageUrl
 *   Lists.asmx  GetListCollection, GetList, GetListContentTypes, GetListContentType, GetListItems
 *   Views.asmx  GetViewCollection, GetView
 * and GET of a document by its URL. GetListItems reads the named view, or the default view when
 * none is named; a CAML query sent with the call replaces the view's Where and OrderBy, and the
 * ViewFields sent replace the view's fields. Where takes Eq, Neq, Lt, Leq, Gt, Geq, IsNull,
 * IsNotNull, And and Or. Rows come rowLimit at a time, ListItemCollectionPositionNext naming the
 * last row sent. With a user name set, each request needs it and its password by Basic
 * authentication.
 */
package sharepoint;

import static http.HttpAnswers.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves one web from memory on a loopback HttpServer. addList, addLibrary and the SpList methods
 * fill in lists, views, items and documents. handle, synchronized on the server, returns a stored
 * document for a GET. For any other request it sends the SOAP call to answer and wraps the result,
 * or a fault, in a SOAP envelope.
 */
public class SharePointServer implements HttpHandler {

    private static final String SOAP_NS = "http://schemas.microsoft.com/sharepoint/soap/";
    private static final List<String> NUMERIC_TYPES = List.of("Counter", "Integer", "Number", "Currency");

    static class Field {
        String name;
        String type;
    }

    static class View {
        String id = newGuid();
        String title;
        boolean isDefault;
        String query;
        int rowLimit;
        List<String> fields = new ArrayList<>();
    }

    /**
     * A list or document library of the web.
     */
    public class SpList {
        final String id = newGuid();
        final String title;
        final boolean library;
        final List<Field> fields = new ArrayList<>();
        final List<View> views = new ArrayList<>();
        final List<Map<String, String>> items = new ArrayList<>();
        private int lastId;

        SpList(String title, boolean library) {
            this.title = title;
            this.library = library;
            addField("ID", "Counter");
            addField("Title", "Text");
            if (library) {
                addField("FileLeafRef", "File");
                addField("File_x0020_Type", "Text");
            }
        }

        public SpList addField(String name, String type) {
            Field field = new Field();
            field.name = name;
            field.type = type;
            fields.add(field);
            return this;
        }

        /**
         * Adds a view and returns its id. The query is the view's CAML Where and OrderBy.
         */
        public String addView(String title, boolean isDefault, String query, int rowLimit, String... fieldNames) {
            View view = new View();
            view.title = title;
            view.isDefault = isDefault;
            view.query = query;
            view.rowLimit = rowLimit;
            view.fields.addAll(List.of(fieldNames));
            views.add(view);
            return view.id;
        }

        /**
         * Adds an item from field names and values, given in pairs; returns its ID.
         */
        public synchronized int addItem(String... namesAndValues) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("ID", String.valueOf(++lastId));
            for (int i = 0; i < namesAndValues.length; i += 2) {
                item.put(namesAndValues[i], namesAndValues[i + 1]);
            }
            item.put("FileRef", lastId + ";#" + path().substring(1) + "/" + item.getOrDefault("FileLeafRef", lastId + "_.000"));
            item.put("FSObjType", lastId + ";#0");
            items.add(item);
            return lastId;
        }

        /**
         * Stores a document in this library and returns its URL.
         */
        public String addDocument(String fileName, byte[] content) {
            addItem("FileLeafRef", fileName, "Title", fileName,
                    "File_x0020_Type", fileName.substring(fileName.lastIndexOf('.') + 1));
            documents.put(path() + "/" + fileName, content);
            return (url() + path().substring(webPath.length()) + "/" + fileName).replace(" ", "%20");
        }

        String path() {
            // The folder is the list's title itself, where SharePoint keeps a URL name for a list
            // that can differ from its title.
            return webPath + (library ? "/" : "/Lists/") + title;
        }
    }

    private final HttpServer _server;
    private final String webPath;
    private final String userName;
    private final String password;
    private final List<SpList> lists = new ArrayList<>();
    private final Map<String, byte[]> documents = new LinkedHashMap<>();

    private SharePointServer(String webPath, String userName, String password) throws IOException {
        this.webPath = webPath;
        this.userName = userName;
        this.password = password;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port with a web at webPath (such as "/sites/sales"). With a user name, each
     * request must authenticate as that user ("DOMAIN\\user" as a Windows account is sent).
     */
    public static SharePointServer start(String webPath, String userName, String password) throws IOException {
        return new SharePointServer(webPath, userName, password);
    }

    /**
     * The web's URL, the site URL of a SharePoint connection.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + webPath;
    }

    public void stop() {
        _server.stop(0);
    }

    public synchronized SpList addList(String title) {
        SpList list = new SpList(title, false);
        lists.add(list);
        return list;
    }

    public synchronized SpList addLibrary(String title) {
        SpList list = new SpList(title, true);
        lists.add(list);
        return list;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (userName != null && !authenticated(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"SharePoint\"");
                send(exchange, 401, null, new byte[0]);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET")) {
                byte[] document = documents.get(path);
                if (document == null) {
                    send(exchange, 404, null, new byte[0]);
                } else {
                    send(exchange, 200, "application/octet-stream", document);
                }
                return;
            }
            String service = path.substring(path.lastIndexOf('/') + 1);
            if (!path.equalsIgnoreCase(webPath + "/_vti_bin/" + service)) {
                send(exchange, 404, null, new byte[0]);
                return;
            }
            String action = exchange.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
            action = action.substring(action.lastIndexOf('/') + 1);
            Element call = (Element) parse(exchange.getRequestBody()).getElementsByTagName(action).item(0);
            String result = answer(service.toLowerCase(Locale.ROOT), action, call);
            if (result == null) {
                fault(exchange, "The requested object was not found.");
            } else {
                sendXml(exchange, 200, "<" + action + "Response xmlns=\"" + SOAP_NS + "\"><" + action + "Result>"
                        + result + "</" + action + "Result></" + action + "Response>");
            }
        } catch (Exception e) {
            fault(exchange, String.valueOf(e.getMessage()));
        }
    }

    private boolean authenticated(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        return credentials.length == 2 && credentials[0].equalsIgnoreCase(userName) && credentials[1].equals(password);
    }

    /**
     * The result element's content for the call, or null when what it names doesn't exist.
     */
    private String answer(String service, String action, Element call) throws Exception {
        String listName = text(call, "listName");
        SpList list = findList(listName);
        switch (service + "/" + action) {
            case "webs.asmx/GetWeb":
                // The web's title is the last segment of webPath and its Id is a new GUID on each
                // call, unlike SharePoint, where a web keeps a title of its own and one fixed Id.
                return "<Web Title=\"" + esc(webPath.substring(webPath.lastIndexOf('/') + 1)) + "\" Url=\"" + esc(url())
                        + "\" Description=\"\" Language=\"1033\" Id=\"" + newGuid() + "\"/>";
            case "webs.asmx/GetWebCollection":
                return "<Webs/>";
            case "webs.asmx/WebUrlFromPageUrl":
                return esc(url());
            case "lists.asmx/GetListCollection":
                StringBuilder collection = new StringBuilder("<Lists>");
                for (SpList each : lists) {
                    collection.append(listElement(each, false));
                }
                return collection.append("</Lists>").toString();
            case "lists.asmx/GetList":
                return list == null ? null : listElement(list, true);
            case "lists.asmx/GetListContentTypes":
                return list == null ? null : "<ContentTypes>" + contentType(list) + "</ContentTypes>";
            case "lists.asmx/GetListContentType":
                return list == null ? null : contentType(list);
            case "lists.asmx/GetListItems":
                return list == null ? null : listItems(list, call);
            case "views.asmx/GetViewCollection":
                if (list == null) {
                    return null;
                }
                StringBuilder views = new StringBuilder("<Views>");
                for (View view : list.views) {
                    views.append(viewElement(view, false));
                }
                return views.append("</Views>").toString();
            case "views.asmx/GetView":
                View view = list == null ? null : findView(list, text(call, "viewName"));
                return view == null ? null : viewElement(view, true);
            default:
                return null;
        }
    }

    private SpList findList(String name) {
        for (SpList list : lists) {
            if (list.id.equalsIgnoreCase(name) || list.title.equalsIgnoreCase(name)) {
                return list;
            }
        }
        return null;
    }

    /**
     * The view with the given id, or the default view for none.
     */
    private static View findView(SpList list, String id) {
        for (View view : list.views) {
            if (id == null || id.isEmpty() ? view.isDefault : view.id.equalsIgnoreCase(id)) {
                return view;
            }
        }
        return null;
    }

    private String listElement(SpList list, boolean withFields) {
        StringBuilder xml = new StringBuilder("<List ID=\"").append(list.id).append("\" Name=\"").append(list.id)
                .append("\" Title=\"").append(esc(list.title)).append("\" Description=\"\" DefaultViewUrl=\"")
                .append(esc(list.path())).append(list.library ? "/Forms" : "").append("/AllItems.aspx\" BaseType=\"")
                .append(list.library ? 1 : 0).append("\" ServerTemplate=\"").append(list.library ? 101 : 100)
                .append("\" ItemCount=\"").append(list.items.size()).append("\" Hidden=\"False\">");
        if (withFields) {
            xml.append("<Fields>");
            for (Field field : list.fields) {
                // Each field gets a new GUID on every call and its internal name as its display
                // name, unlike SharePoint, where a field's ID stays fixed and its display name can
                // differ, such as File Type for File_x0020_Type.
                xml.append("<Field ID=\"").append(newGuid()).append("\" Name=\"").append(field.name)
                        .append("\" StaticName=\"").append(field.name).append("\" DisplayName=\"").append(field.name)
                        .append("\" Type=\"").append(field.type).append("\"/>");
            }
            xml.append("</Fields>");
        }
        return xml.append("</List>").toString();
    }

    /**
     * The list's one content type, Item or Document; its fields are the list's.
     */
    private static String contentType(SpList list) {
        // The content type has a fixed base ID and no Fields, unlike SharePoint, which gives each
        // list's content type a longer ID of its own and lists its fields.
        return list.library ? "<ContentType ID=\"0x0101\" Name=\"Document\"/>" : "<ContentType ID=\"0x01\" Name=\"Item\"/>";
    }

    private static String viewElement(View view, boolean withQuery) {
        StringBuilder xml = new StringBuilder("<View Name=\"").append(view.id).append("\" DisplayName=\"")
                .append(esc(view.title)).append("\" DefaultView=\"").append(view.isDefault ? "TRUE" : "FALSE").append("\"");
        if (!withQuery) {
            return xml.append("/>").toString();
        }
        xml.append("><Query>").append(view.query == null ? "" : view.query).append("</Query><ViewFields>");
        for (String field : view.fields) {
            xml.append("<FieldRef Name=\"").append(field).append("\"/>");
        }
        return xml.append("</ViewFields><RowLimit Paged=\"TRUE\">").append(view.rowLimit).append("</RowLimit></View>").toString();
    }

    private String listItems(SpList list, Element call) throws Exception {
        View view = findView(list, text(call, "viewName"));
        Element query = child(child(call, "query"), "Query");
        if (query == null && view != null && view.query != null) {
            query = parse(new ByteArrayInputStream(("<Query>" + view.query + "</Query>").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        }
        List<String> fields = new ArrayList<>();
        Element viewFields = child(child(call, "viewFields"), "ViewFields");
        for (Node node = viewFields == null ? null : viewFields.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                fields.add(((Element) node).getAttribute("Name"));
            }
        }
        if (fields.isEmpty() && view != null) {
            fields.addAll(view.fields);
        }
        String rowLimitText = text(call, "rowLimit");
        int rowLimit = rowLimitText != null ? Integer.parseInt(rowLimitText) : view != null ? view.rowLimit : 100;

        List<Map<String, String>> rows = new ArrayList<>();
        Element where = child(query, "Where");
        for (Map<String, String> item : list.items) {
            if (where == null || matches(list, firstElement(where), item)) {
                rows.add(item);
            }
        }
        Element orderBy = child(query, "OrderBy");
        for (Node node = orderBy == null ? null : orderBy.getLastChild(); node != null; node = node.getPreviousSibling()) {
            if (node instanceof Element) {
                Element fieldRef = (Element) node;
                Comparator<Map<String, String>> order = valueOrder(list, fieldRef.getAttribute("Name"));
                rows.sort("FALSE".equalsIgnoreCase(fieldRef.getAttribute("Ascending")) ? order.reversed() : order);
            }
        }

        int start = 0;
        Element paging = child(child(child(call, "queryOptions"), "QueryOptions"), "Paging");
        if (paging != null) {
            String lastId = paging.getAttribute("ListItemCollectionPositionNext").replaceAll(".*p_ID=", "");
            while (start < rows.size() && !rows.get(start++).get("ID").equals(lastId)) {
            }
        }
        int end = Math.min(rows.size(), start + rowLimit);
        StringBuilder xml = new StringBuilder("<listitems xmlns:s=\"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882\""
                + " xmlns:dt=\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\" xmlns:rs=\"urn:schemas-microsoft-com:rowset\""
                + " xmlns:z=\"#RowsetSchema\"><rs:data ItemCount=\"").append(end - start).append("\"");
        if (end < rows.size()) {
            xml.append(" ListItemCollectionPositionNext=\"").append(esc("Paged=TRUE&p_ID=" + rows.get(end - 1).get("ID"))).append("\"");
        }
        xml.append(">");
        for (Map<String, String> row : rows.subList(start, end)) {
            xml.append("<z:row");
            for (Map.Entry<String, String> value : row.entrySet()) {
                // ID, FileRef and FSObjType come with every row, as SharePoint sends them.
                if (fields.contains(value.getKey()) || List.of("ID", "FileRef", "FSObjType").contains(value.getKey())) {
                    xml.append(" ows_").append(value.getKey()).append("=\"").append(esc(value.getValue())).append("\"");
                }
            }
            xml.append("/>");
        }
        return xml.append("</rs:data></listitems>").toString();
    }

    private boolean matches(SpList list, Element condition, Map<String, String> item) {
        String operator = condition.getTagName();
        if (operator.equals("And") || operator.equals("Or")) {
            boolean any = false;
            boolean all = true;
            for (Node node = condition.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    boolean match = matches(list, (Element) node, item);
                    any |= match;
                    all &= match;
                }
            }
            return operator.equals("And") ? all : any;
        }
        String fieldName = child(condition, "FieldRef").getAttribute("Name");
        String value = lookupText(item.get(fieldName));
        if (operator.equals("IsNull") || operator.equals("IsNotNull")) {
            return (value == null || value.isEmpty()) == operator.equals("IsNull");
        }
        if (value == null) {
            return false;
        }
        int comparison = compare(isNumeric(list, fieldName), value, child(condition, "Value").getTextContent());
        switch (operator) {
            case "Eq": return comparison == 0;
            case "Neq": return comparison != 0;
            case "Lt": return comparison < 0;
            case "Leq": return comparison <= 0;
            case "Gt": return comparison > 0;
            case "Geq": return comparison >= 0;
            // Operators such as Contains and BeginsWith end here in a SOAP fault, unlike
            // SharePoint, which supports them in CAML.
            default: throw new IllegalArgumentException("Unsupported CAML operator " + operator);
        }
    }

    private Comparator<Map<String, String>> valueOrder(SpList list, String fieldName) {
        boolean numeric = isNumeric(list, fieldName);
        // Items without a value come first, as SharePoint sorts empty values.
        return (a, b) -> {
            String x = lookupText(a.get(fieldName));
            String y = lookupText(b.get(fieldName));
            return x == null || y == null ? (x == null ? (y == null ? 0 : -1) : 1) : compare(numeric, x, y);
        };
    }

    private static boolean isNumeric(SpList list, String fieldName) {
        for (Field field : list.fields) {
            if (field.name.equals(fieldName)) {
                return NUMERIC_TYPES.contains(field.type);
            }
        }
        return false;
    }

    private static int compare(boolean numeric, String x, String y) {
        return numeric ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareToIgnoreCase(y);
    }

    /**
     * A lookup value "ID;#text" compares by its text.
     */
    private static String lookupText(String value) {
        return value == null || !value.contains(";#") ? value : value.substring(value.indexOf(";#") + 2);
    }

    private static Document parse(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * The text of the call's parameter, or null when it isn't sent.
     */
    private static String text(Element call, String name) {
        Element parameter = child(call, name);
        return parameter == null ? null : parameter.getTextContent();
    }

    private static String newGuid() {
        return "{" + UUID.randomUUID().toString().toUpperCase(Locale.ROOT) + "}";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void fault(HttpExchange exchange, String message) throws IOException {
        sendXml(exchange, 500, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(message)
                + "</faultstring><detail><errorstring xmlns=\"" + SOAP_NS + "\">" + esc(message) + "</errorstring></detail></soap:Fault>");
    }

    private static void sendXml(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }
}
