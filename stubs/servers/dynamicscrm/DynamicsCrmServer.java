/*
 * Stand-in for an on-premises Dynamics CRM server (the connection's host), which can't be had. A
 * small HTTP server on 127.0.0.1 with one organization, one Windows user and entity records in
 * memory, speaking the SOAP calls of the controls' DynamicsNTLM* requests:
 *   POST MSCrmServices/2007/AD/CrmDiscoveryService.asmx
 *        RetrieveOrganizationsRequest -> OrganizationDetail/OrganizationName
 *        RetrieveCrmTicketRequest     -> CrmTicket, for the organization named in the request
 *   POST MSCrmServices/2007/MetadataService.asmx
 *        RetrieveEntityRequest for LogicalName -> EntityMetadata/Attributes, one <Attribute
 *        xsi:type="TYPEAttributeMetadata"> with LogicalName, AttributeType and ValidForRead for
 *        each attribute of an entity added with addEntity
 *   POST MSCrmServices/2007/CrmService.asmx
 *        Fetch with a ticket in the CrmAuthenticationToken header and FetchXML in fetchXml
 *        -> FetchResult holding <resultset morerecords paging-cookie><result>...</result></resultset>
 * A fetch reads its entity, its attributes (all when it names none), its conditions (not-null,
 * on-or-after and on-or-before yyyy-MM-dd, all of which must hold) and its page of count records.
 * A value added with a label is written as <attribute name="label">value</attribute>, as option
 * sets and lookups are. Every request must pass NTLM: the first gets 401 with
 * "WWW-Authenticate: NTLM", a Negotiate message gets a challenge, and an Authenticate message must
 * hold the user's LMv2 response to that challenge (jcifs' default). Paths match without regard to
 * case. It answers each connection's one request and closes it; it serves HTTP on a plain socket
 * because the JDK's server changes the case of "WWW-Authenticate", which jcifs looks up exactly.
 * Dynamics CRM Online's sign-in (WS-Trust at login.microsoftonline.com) is not rebuilt.
 */
package dynamicscrm;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.smb.NtlmPasswordAuthentication;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class DynamicsCrmServer {

    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>";
    private static final String END_ENVELOPE = "</soap:Body></soap:Envelope>";

    /**
     * A value with the label CRM shows for it, e.g. a state code 0 labelled "Open".
     */
    public static class Labelled {
        final Object value;
        final String label;

        public Labelled(Object value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * One request: its method, path, headers (names in lower case) and body.
     */
    static class Request {
        String method;
        String path;
        final Map<String, String> headers = new HashMap<>();
        byte[] body;
    }

    static class Response {
        final int status;
        final String contentType;
        final String body;
        String authenticate;

        Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final ServerSocket _socket;
    private final String _organization;
    private final String _domain;
    private final String _user;
    private final String _password;
    private final SecureRandom _random = new SecureRandom();
    private final List<byte[]> _challenges = new ArrayList<>();
    private final Set<String> _tickets = new HashSet<>();
    private final Map<String, List<Map<String, Object>>> _entities = new LinkedHashMap<>();
    // entity -> attribute name -> attribute type (String, Integer, Money, DateTime, Picklist, ...)
    private final Map<String, Map<String, String>> _metadata = new HashMap<>();

    private DynamicsCrmServer(String organization, String domain, String user, String password) throws IOException {
        _organization = organization;
        _domain = domain;
        _user = user;
        _password = password;
        _socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "dynamics-crm-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts on a free port with one organization and one Windows account.
     */
    public static DynamicsCrmServer start(String organization, String domain, String user, String password) throws IOException {
        return new DynamicsCrmServer(organization, domain, user, password);
    }

    /**
     * The server's URL, without a trailing "/", for the connection's host.
     */
    public String url() {
        return "http://127.0.0.1:" + _socket.getLocalPort();
    }

    public void stop() throws IOException {
        _socket.close();
    }

    /**
     * Describes an entity for the metadata service, its attributes given as "name Type", e.g.
     * "revenue Money".
     */
    public synchronized void addEntity(String entity, String... attributes) {
        Map<String, String> types = new LinkedHashMap<>();
        for (String attribute : attributes) {
            String[] parts = attribute.split(" ");
            types.put(parts[0], parts[1]);
        }
        _metadata.put(entity, types);
    }

    /**
     * Adds a record of an entity, given as attribute name and value pairs; a value is a String, a
     * Number or a Labelled value.
     */
    public synchronized void addRecord(String entity, Object... attributesAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < attributesAndValues.length; i += 2) {
            record.put((String) attributesAndValues[i], attributesAndValues[i + 1]);
        }
        _entities.computeIfAbsent(entity, name -> new ArrayList<>()).add(record);
    }

    private void accept() {
        while (!_socket.isClosed()) {
            try {
                final Socket connection = _socket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(connection);
                    }
                }).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * Reads one request (request line, headers, a body of Content-Length bytes), answers it and
     * closes the connection.
     */
    private void serve(Socket connection) {
        try (Socket socket = connection) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            Request request = new Request();
            String[] requestLine = readLine(in).split(" ");
            request.method = requestLine[0];
            request.path = requestLine[1];
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String length = request.headers.get("content-length");
            request.body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));

            Response response = handle(request);
            byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + response.status + " " + reason(response.status) + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\n"
                    + (response.authenticate == null ? "" : "WWW-Authenticate: " + response.authenticate + "\r\n")
                    + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    Response handle(Request request) {
        try {
            Response challenge = authenticate(request);
            if (challenge != null) {
                return challenge;
            }
            String path = request.path.toLowerCase();
            Document soap = parse(new String(request.body, StandardCharsets.UTF_8));
            synchronized (this) {
                if (path.endsWith("/mscrmservices/2007/ad/crmdiscoveryservice.asmx")) {
                    return discover(soap);
                } else if (path.endsWith("/mscrmservices/2007/metadataservice.asmx")) {
                    return describe(soap);
                } else if (path.endsWith("/mscrmservices/2007/crmservice.asmx")) {
                    return fetch(soap);
                }
            }
            return new Response(404, "text/plain", "Not found: " + request.path);
        } catch (Exception e) {
            return fault(e.toString());
        }
    }

    /**
     * Runs the NTLM handshake: null once the request carries a valid Authenticate message, else the
     * 401 answer for this step.
     */
    private Response authenticate(Request request) throws IOException {
        String authorization = request.headers.get("authorization");
        if (authorization == null || !authorization.startsWith("NTLM ")) {
            return challenge("NTLM");
        }
        byte[] message = Base64.getDecoder().decode(authorization.substring(5).trim());
        if (message[8] == 1) {
            byte[] challenge = new byte[8];
            _random.nextBytes(challenge);
            synchronized (_challenges) {
                _challenges.add(challenge);
            }
            Type2Message type2 = new Type2Message(new Type1Message(message), challenge, _domain);
            return challenge("NTLM " + Base64.getEncoder().encodeToString(type2.toByteArray()));
        }
        Type3Message type3 = new Type3Message(message);
        byte[] lmResponse = type3.getLMResponse();
        if (type3.getUser().equalsIgnoreCase(_user) && lmResponse != null && lmResponse.length == 24) {
            byte[] clientChallenge = Arrays.copyOfRange(lmResponse, 16, 24);
            synchronized (_challenges) {
                for (byte[] challenge : _challenges) {
                    if (Arrays.equals(lmResponse, NtlmPasswordAuthentication.getLMv2Response(_domain, _user, _password, challenge, clientChallenge))) {
                        _challenges.remove(challenge);
                        return null;
                    }
                }
            }
        }
        return challenge("NTLM");
    }

    private Response discover(Document request) {
        String type = requestType(request);
        if ("RetrieveOrganizationsRequest".equals(type)) {
            return new Response(200, "text/xml; charset=utf-8", ENVELOPE
                    + "<ExecuteResponse xmlns=\"http://schemas.microsoft.com/crm/2007/CrmDiscoveryService\"><Response xsi:type=\"RetrieveOrganizationsResponse\">"
                    + "<OrganizationDetails><OrganizationDetail><OrganizationName>" + escape(_organization) + "</OrganizationName>"
                    + "<FriendlyName>" + escape(_organization) + "</FriendlyName></OrganizationDetail></OrganizationDetails>"
                    + "</Response></ExecuteResponse>" + END_ENVELOPE);
        } else if ("RetrieveCrmTicketRequest".equals(type)) {
            Element requestElement = (Element) request.getElementsByTagName("Request").item(0);
            if (!_organization.equals(text(requestElement, "OrganizationName"))) {
                return fault("Invalid organization name");
            }
            String ticket = UUID.randomUUID().toString();
            _tickets.add(ticket);
            return new Response(200, "text/xml; charset=utf-8", ENVELOPE
                    + "<ExecuteResponse xmlns=\"http://schemas.microsoft.com/crm/2007/CrmDiscoveryService\"><Response xsi:type=\"RetrieveCrmTicketResponse\">"
                    + "<OrganizationDetail><OrganizationName>" + escape(_organization) + "</OrganizationName></OrganizationDetail>"
                    + "<CrmTicket>" + ticket + "</CrmTicket></Response></ExecuteResponse>" + END_ENVELOPE);
        }
        return fault("Unsupported discovery request: " + type);
    }

    private Response describe(Document request) {
        if (!ticketed(request)) {
            return new Response(401, "text/plain", "The CRM ticket is not valid for this organization");
        }
        String entity = text((Element) request.getElementsByTagName("Request").item(0), "LogicalName");
        if (!"RetrieveEntityRequest".equals(requestType(request)) || !_metadata.containsKey(entity)) {
            return fault("Unsupported metadata request for " + entity);
        }
        StringBuilder attributes = new StringBuilder();
        for (Map.Entry<String, String> attribute : _metadata.get(entity).entrySet()) {
            attributes.append("<Attribute xsi:type=\"").append(attribute.getValue()).append("AttributeMetadata\"><LogicalName>")
                    .append(attribute.getKey()).append("</LogicalName><AttributeType>").append(attribute.getValue())
                    .append("</AttributeType><ValidForRead>true</ValidForRead></Attribute>");
        }
        return new Response(200, "text/xml; charset=utf-8", ENVELOPE
                + "<ExecuteResponse xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\"><Response xsi:type=\"RetrieveEntityResponse\">"
                + "<EntityMetadata><LogicalName>" + escape(entity) + "</LogicalName><Attributes>" + attributes
                + "</Attributes></EntityMetadata></Response></ExecuteResponse>" + END_ENVELOPE);
    }

    /**
     * True when the request's CrmAuthenticationToken holds a ticket this server issued for its
     * organization.
     */
    private boolean ticketed(Document request) {
        Element token = (Element) request.getElementsByTagName("CrmAuthenticationToken").item(0);
        return token != null && _tickets.contains(text(token, "CrmTicket")) && _organization.equals(text(token, "OrganizationName"));
    }

    private Response fetch(Document request) throws Exception {
        if (!ticketed(request)) {
            return new Response(401, "text/plain", "The CRM ticket is not valid for this organization");
        }
        NodeList fetchXml = request.getElementsByTagName("fetchXml");
        if (fetchXml.getLength() == 0) {
            return fault("Only Fetch is supported");
        }
        Element fetch = parse(fetchXml.item(0).getTextContent()).getDocumentElement();
        Element entity = (Element) fetch.getElementsByTagName("entity").item(0);
        List<Map<String, Object>> records = _entities.get(entity.getAttribute("name"));
        if (records == null) {
            return fault("The entity " + entity.getAttribute("name") + " does not exist");
        }
        List<String> attributes = new ArrayList<>();
        NodeList attributeElements = entity.getElementsByTagName("attribute");
        for (int i = 0; i < attributeElements.getLength(); i++) {
            attributes.add(((Element) attributeElements.item(i)).getAttribute("name"));
        }
        NodeList conditions = entity.getElementsByTagName("condition");

        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> record : records) {
            boolean matches = true;
            for (int i = 0; i < conditions.getLength(); i++) {
                matches &= holds((Element) conditions.item(i), record);
            }
            if (matches) {
                matching.add(record);
            }
        }

        int count = fetch.hasAttribute("count") ? Integer.parseInt(fetch.getAttribute("count")) : 5000;
        int page = fetch.hasAttribute("page") ? Integer.parseInt(fetch.getAttribute("page")) : 1;
        int from = Math.min((page - 1) * count, matching.size());
        int to = Math.min(from + count, matching.size());
        StringBuilder resultSet = new StringBuilder("<resultset morerecords=\"" + (to < matching.size() ? 1 : 0)
                + "\" paging-cookie=\"&lt;cookie page=&quot;" + page + "&quot; /&gt;\">");
        for (Map<String, Object> record : matching.subList(from, to)) {
            resultSet.append("<result>");
            for (Map.Entry<String, Object> value : record.entrySet()) {
                if (value.getValue() != null && (attributes.isEmpty() || attributes.contains(value.getKey()))) {
                    resultSet.append(element(value.getKey(), value.getValue()));
                }
            }
            resultSet.append("</result>");
        }
        resultSet.append("</resultset>");
        return new Response(200, "text/xml; charset=utf-8", ENVELOPE
                + "<FetchResponse xmlns=\"http://schemas.microsoft.com/crm/2007/WebServices\"><FetchResult>"
                + escape(resultSet.toString()) + "</FetchResult></FetchResponse>" + END_ENVELOPE);
    }

    /**
     * The condition operators the app writes: not-null, on-or-after and on-or-before a yyyy-MM-dd
     * date (compared with the date part of the record's value).
     */
    private static boolean holds(Element condition, Map<String, Object> record) {
        Object value = record.get(condition.getAttribute("attribute"));
        if (value instanceof Labelled) {
            value = ((Labelled) value).value;
        }
        String operator = condition.getAttribute("operator");
        String bound = condition.getAttribute("value");
        switch (operator) {
            case "not-null":
                return value != null;
            case "on-or-after":
                return value != null && value.toString().substring(0, 10).compareTo(bound) >= 0;
            case "on-or-before":
                return value != null && value.toString().substring(0, 10).compareTo(bound) <= 0;
            default:
                throw new IllegalArgumentException("Unsupported condition operator: " + operator);
        }
    }

    private static String element(String name, Object value) {
        if (value instanceof Labelled) {
            Labelled labelled = (Labelled) value;
            return "<" + name + " name=\"" + escape(labelled.label) + "\">" + escape(String.valueOf(labelled.value)) + "</" + name + ">";
        }
        return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    private static String requestType(Document request) {
        NodeList requests = request.getElementsByTagName("Request");
        return requests.getLength() == 0 ? null : ((Element) requests.item(0)).getAttribute("xsi:type");
    }

    private static String text(Element parent, String name) {
        NodeList elements = parent.getElementsByTagName(name);
        return elements.getLength() == 0 ? null : elements.item(0).getTextContent();
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Response challenge(String header) {
        Response response = new Response(401, "text/plain", "Unauthorized");
        response.authenticate = header;
        return response;
    }

    private static Response fault(String message) {
        return new Response(500, "text/xml; charset=utf-8", ENVELOPE + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                + escape(message) + "</faultstring><detail><error><description>" + escape(message) + "</description></error></detail></soap:Fault>" + END_ENVELOPE);
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 401:
                return "Unauthorized";
            case 404:
                return "Not Found";
            default:
                return "Internal Server Error";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
