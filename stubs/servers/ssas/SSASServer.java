/*
 * Stand-in for an Analysis Services server, the server behind the app's SSAS data sources
 * (DataProviders.Datastores.SSAS.SSASDataProviderClient over SSASTcpClient), which can't be had
 * here. A TCP server on 127.0.0.1 that keeps one small cube in memory and speaks XMLA as
 * SSASTcpClient does:
 *   - DIME records (12-byte big-endian header, 4-byte padded options, id, type and data);
 *   - an NTLM handshake in <SspiHandshake> elements: jcifs messages, the client's NTLMv2 response
 *     checked against the account's password (a wrong one closes the connection), then every
 *     record's payload sealed with RC4 and signed with HMAC-MD5 from the exchanged session key;
 *   - answers in the compressed framing (8-byte little-endian sizes per block), sent as stored
 *     blocks whose two sizes are equal.
 * Discover answers DBSCHEMA_CATALOGS, MDSCHEMA_CUBES, MDSCHEMA_DIMENSIONS, MDSCHEMA_HIERARCHIES and
 * MDSCHEMA_LEVELS, keeping the rows that match each non-empty restriction of a column they have.
 * Execute runs the MDX that MdxQueryBuilder writes for widgets and quick filters:
 *   SELECT [NON EMPTY] set ON COLUMNS [, [NON EMPTY] set ON ROWS]
 *   FROM [cube] | (SELECT set ON COLUMNS FROM ...)
 * where a set is {a, b, ...}, a * b, HIERARCHIZE(set), hierarchy.MEMBERS, level.MEMBERS,
 * member.CHILDREN or a member: [Dim].[Hier].[All], [Dim].[Hier].&[key], [Dim].[Hier].[caption] or
 * [Measures].[name]. Each hierarchy is one fact column with an All level and one level of its
 * values; each cell sums its measure (the tuple's, else the first) over the facts that the tuple
 * and the subselects keep. Anything else gets a SOAP fault.
 */
package ssas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import jcifs.ntlmssp.NtlmFlags;
import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.smb.NtlmPasswordAuthentication;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Runs one daemon thread per accepted connection: the NTLM handshake comes first, then each
 * request is rebuilt from its records and answered by the synchronized answer method, which shares
 * the cube maps that setCube fills. Answers are sent back as sealed records.
 */
public class SSASServer {

    static final String MEASURES = "[Measures]";

    static class Member {
        String hierarchy;
        String uniqueName;
        String caption;
        String levelName;
        int level;
        // The fact value the member stands for; null for an All member or a measure
        Object key;
    }

    static class XmlaException extends Exception {
        XmlaException(String message) {
            super(message);
        }
    }

    private final ServerSocket _socket;
    private final String _user;
    private final String _password;
    private final SecureRandom _random = new SecureRandom();
    private String _catalog;
    private String _cube;
    // Hierarchy unique name ("[Dim].[Hier]") to its fact column, All member and value members
    private final Map<String, Integer> _columns = new LinkedHashMap<>();
    private final Map<String, List<Member>> _members = new LinkedHashMap<>();
    private final Map<String, Member> _measures = new LinkedHashMap<>();
    private final List<Object[]> _facts = new ArrayList<>();

    private SSASServer(String user, String password) throws IOException {
        _user = user;
        _password = password;
        _socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!_socket.isClosed()) {
                try {
                    Socket connection = _socket.accept();
                    Thread session = new Thread(() -> serve(connection));
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts on a free port; connections must sign in with the user and password.
     */
    public static SSASServer start(String user, String password) throws IOException {
        return new SSASServer(user, password);
    }

    public int port() {
        return _socket.getLocalPort();
    }

    public void stop() throws IOException {
        _socket.close();
    }

    /**
     * Sets the cube. Columns name a hierarchy ("[Product].[Category]") or a measure
     * ("[Measures].[Amount]"); each row is one fact.
     */
    public synchronized void setCube(String catalog, String cube, String[] columns, Object[][] facts) {
        _catalog = catalog;
        _cube = cube;
        for (int c = 0; c < columns.length; c++) {
            String[] parts = columns[c].substring(1, columns[c].length() - 1).split("\\]\\.\\[");
            if (columns[c].startsWith(MEASURES)) {
                _measures.put(columns[c], member(MEASURES, columns[c], parts[1], MEASURES + ".[MeasuresLevel]", 0, null));
                _columns.put(columns[c], c);
                continue;
            }
            List<Member> members = new ArrayList<>();
            members.add(member(columns[c], columns[c] + ".[All]", "All", columns[c] + ".[(All)]", 0, null));
            for (Object[] fact : facts) {
                if (find(members, fact[c]) == null) {
                    members.add(member(columns[c], columns[c] + ".&[" + fact[c] + "]", String.valueOf(fact[c]), columns[c] + ".[" + parts[1] + "]", 1, fact[c]));
                }
            }
            _columns.put(columns[c], c);
            _members.put(columns[c], members);
        }
        _facts.addAll(Arrays.asList(facts));
    }

    private static Member member(String hierarchy, String uniqueName, String caption, String levelName, int level, Object key) {
        Member member = new Member();
        member.hierarchy = hierarchy;
        member.uniqueName = uniqueName;
        member.caption = caption;
        member.levelName = levelName;
        member.level = level;
        member.key = key;
        return member;
    }

    private static Member find(List<Member> members, Object key) {
        for (Member member : members) {
            if (member.key != null && member.key.equals(key)) {
                return member;
            }
        }
        return null;
    }

    // Transport: DIME records, the NTLM handshake, sealing and the compressed framing

    /**
     * The session's keys and sequence numbers, both directions.
     */
    static class Session {
        Cipher clientSealing;
        Cipher serverSealing;
        byte[] clientSigning;
        byte[] serverSigning;
        int incoming;
        int outgoing;
    }

    private void serve(Socket connection) {
        try (Socket socket = connection) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            Session session = handshake(in, out);
            if (session == null) {
                return;
            }
            while (true) {
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                boolean last;
                do {
                    byte[][] record = readRecord(in);
                    if (record == null) {
                        return;
                    }
                    request.write(unseal(session, record[0]));
                    last = record[1][0] == 1;
                } while (!last);
                String response = answer(request.toString("UTF-8"));
                writeMessage(out, session, response.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // A broken or refused connection ends the session.
        }
    }

    private Session handshake(InputStream in, OutputStream out) throws Exception {
        byte[][] negotiate = readRecord(in);
        Type1Message type1 = new Type1Message(sspiToken(negotiate[0]));
        byte[] challenge = new byte[8];
        _random.nextBytes(challenge);
        Type2Message type2 = new Type2Message(type1.getFlags(), challenge, "STANDIN");
        writeRecord(out, sspiEnvelope(Base64.getEncoder().encodeToString(type2.toByteArray())), true, true);

        Type3Message type3 = new Type3Message(sspiToken(readRecord(in)[0]));
        String domain = type3.getDomain() == null ? "" : type3.getDomain();
        if (!_user.equalsIgnoreCase(type3.getUser())) {
            return null;
        }
        // NTLMv2: the proof is HMAC-MD5 over the server challenge and the client's blob
        byte[] responseKey = NtlmPasswordAuthentication.nTOWFv2(domain, type3.getUser(), _password);
        byte[] response = type3.getNTResponse();
        byte[] proof = hmac(responseKey, challenge, Arrays.copyOfRange(response, 16, response.length));
        // Only an NTLMv2 response can pass this check: a shorter NTLMv1 response fails the
        // comparison and closes the connection without a reply. A Windows server may still accept
        // NTLMv1, depending on its policy.
        if (response.length <= 16 || !Arrays.equals(proof, Arrays.copyOf(response, 16))) {
            return null;
        }
        byte[] sessionKey = hmac(responseKey, proof);
        if ((type3.getFlags() & NtlmFlags.NTLMSSP_NEGOTIATE_KEY_EXCH) != 0) {
            sessionKey = rc4(sessionKey).update(type3.getSessionKey());
        }
        Session session = new Session();
        session.clientSealing = rc4(md5(sessionKey, "session key to client-to-server sealing key magic constant\0"));
        session.serverSealing = rc4(md5(sessionKey, "session key to server-to-client sealing key magic constant\0"));
        session.clientSigning = md5(sessionKey, "session key to client-to-server signing key magic constant\0");
        session.serverSigning = md5(sessionKey, "session key to server-to-client signing key magic constant\0");
        writeRecord(out, sspiEnvelope(null), true, true);
        return session;
    }

    private static byte[] sspiToken(byte[] data) {
        String xml = new String(data, StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("<SspiHandshake>(.*)</SspiHandshake>", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? Base64.getMimeDecoder().decode(matcher.group(1).trim()) : new byte[0];
    }

    private static byte[] sspiEnvelope(String token) {
        String handshake = token == null ? "<SspiHandshake/>" : "<SspiHandshake>" + token + "</SspiHandshake>";
        return ("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body><Authenticate xmlns=\"http://schemas.microsoft.com/analysisservices/2003/ext\">"
                + handshake + "</Authenticate></Body></Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The record's data and, in a one-byte array, whether it is the message's last record; null
     * when the client closed the connection.
     */
    private static byte[][] readRecord(InputStream in) throws IOException {
        byte[] header = new byte[12];
        DataInputStream data = new DataInputStream(in);
        try {
            data.readFully(header);
        } catch (IOException e) {
            return null;
        }
        int skip = padded(((header[2] & 0xFF) << 8) | (header[3] & 0xFF)) + padded(((header[4] & 0xFF) << 8) | (header[5] & 0xFF))
                + padded(((header[6] & 0xFF) << 8) | (header[7] & 0xFF));
        int length = ((header[8] & 0xFF) << 24) | ((header[9] & 0xFF) << 16) | ((header[10] & 0xFF) << 8) | (header[11] & 0xFF);
        byte[] body = new byte[skip + padded(length)];
        data.readFully(body);
        return new byte[][]{Arrays.copyOfRange(body, skip, skip + length), {(byte) ((header[0] >> 1) & 1)}};
    }

    private static void writeRecord(OutputStream out, byte[] data, boolean first, boolean last) throws IOException {
        byte[] record = new byte[12 + padded(data.length)];
        // version 1, then the begin, end and chunked flags
        record[0] = (byte) ((1 << 3) | (first ? 4 : 0) | (last ? 2 : 1));
        record[8] = (byte) (data.length >> 24);
        record[9] = (byte) (data.length >> 16);
        record[10] = (byte) (data.length >> 8);
        record[11] = (byte) data.length;
        System.arraycopy(data, 0, record, 12, data.length);
        out.write(record);
        out.flush();
    }

    private static int padded(int length) {
        return (length + 3) / 4 * 4;
    }

    /**
     * A sealed payload: payload and signature lengths (two bytes each, low byte first), the
     * encrypted payload, then the signature: version 1, the sealed first 8 bytes of the HMAC over
     * sequence number and payload, the sequence number.
     */
    private static byte[] unseal(Session session, byte[] sealed) throws IOException {
        int length = (sealed[0] & 0xFF) | ((sealed[1] & 0xFF) << 8);
        byte[] payload = session.clientSealing.update(sealed, 4, length);
        byte[] signature = signature(session.incoming++, session.clientSigning, session.clientSealing, payload);
        if (!Arrays.equals(signature, Arrays.copyOfRange(sealed, 4 + length, sealed.length))) {
            throw new IOException("Bad signature");
        }
        return payload;
    }

    private static void writeMessage(OutputStream out, Session session, byte[] message) throws IOException {
        // One stored block: original and compressed sizes are equal
        byte[] framed = new byte[8 + message.length];
        for (int i = 0; i < 4; i++) {
            framed[i] = framed[4 + i] = (byte) (message.length >> (8 * i));
        }
        System.arraycopy(message, 0, framed, 8, message.length);
        for (int position = 0; position < framed.length; position += 7200) {
            byte[] chunk = Arrays.copyOfRange(framed, position, Math.min(framed.length, position + 7200));
            byte[] encrypted = session.serverSealing.update(chunk);
            byte[] signature = signature(session.outgoing++, session.serverSigning, session.serverSealing, chunk);
            byte[] sealed = new byte[4 + encrypted.length + signature.length];
            sealed[0] = (byte) encrypted.length;
            sealed[1] = (byte) (encrypted.length >> 8);
            sealed[2] = (byte) signature.length;
            System.arraycopy(encrypted, 0, sealed, 4, encrypted.length);
            System.arraycopy(signature, 0, sealed, 4 + encrypted.length, signature.length);
            writeRecord(out, sealed, position == 0, position + 7200 >= framed.length);
        }
    }

    private static byte[] signature(int sequence, byte[] signingKey, Cipher sealing, byte[] payload) {
        byte[] sequenceBytes = {(byte) sequence, (byte) (sequence >> 8), (byte) (sequence >> 16), (byte) (sequence >> 24)};
        byte[] checksum = sealing.update(Arrays.copyOf(hmac(signingKey, sequenceBytes, payload), 8));
        byte[] signature = new byte[16];
        signature[0] = 1;
        System.arraycopy(checksum, 0, signature, 4, 8);
        System.arraycopy(sequenceBytes, 0, signature, 12, 4);
        return signature;
    }

    private static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] key, String constant) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(key);
        return md5.digest(constant.getBytes(StandardCharsets.US_ASCII));
    }

    private static Cipher rc4(byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "RC4"));
        return cipher;
    }

    // XMLA

    private synchronized String answer(String request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(request)));
        Element root = document.getDocumentElement();
        try {
            String catalog = text(root, "Catalog");
            if (root.getElementsByTagName("Execute").getLength() > 0) {
                if (!_catalog.equals(catalog)) {
                    throw new XmlaException("Unknown catalog " + catalog);
                }
                // The request's Properties, Format among them, are never read, so Execute always
                // answers in the multidimensional dataset form. A real server returns a tabular
                // rowset when Format asks for one.
                return envelope("ExecuteResponse", "<root xmlns=\"urn:schemas-microsoft-com:xml-analysis:mddataset\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                        + new Mdx(text(root, "Statement")).execute() + "</root>");
            }
            Map<String, String> restrictions = new LinkedHashMap<>();
            Node list = root.getElementsByTagName("RestrictionList").item(0);
            for (Node child = list == null ? null : list.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    restrictions.put(child.getNodeName(), child.getTextContent());
                }
            }
            StringBuilder rows = new StringBuilder();
            for (Map<String, String> row : rowset(text(root, "RequestType"))) {
                boolean keep = true;
                for (Map.Entry<String, String> restriction : restrictions.entrySet()) {
                    keep &= restriction.getValue().isEmpty() || !row.containsKey(restriction.getKey()) || restriction.getValue().equals(row.get(restriction.getKey()));
                }
                if (keep) {
                    rows.append("<row>");
                    for (Map.Entry<String, String> column : row.entrySet()) {
                        rows.append('<').append(column.getKey()).append('>').append(escape(column.getValue())).append("</").append(column.getKey()).append('>');
                    }
                    rows.append("</row>");
                }
            }
            // No inline xsd:schema comes before the rows, unlike the rowsets a real server
            // returns.
            return envelope("DiscoverResponse", "<root xmlns=\"urn:schemas-microsoft-com:xml-analysis:rowset\">" + rows + "</root>");
        } catch (XmlaException e) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                    + "<faultcode>XMLAnalysisError</faultcode><faultstring>" + escape(e.getMessage()) + "</faultstring><detail><Error Description=\""
                    + escape(e.getMessage()) + "\"/></detail></soap:Fault></soap:Body></soap:Envelope>";
        }
    }

    private static String envelope(String response, String root) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + response + " xmlns=\"urn:schemas-microsoft-com:xml-analysis\"><return>" + root + "</return></" + response + "></soap:Body></soap:Envelope>";
    }

    private static String text(Element root, String tag) {
        Node node = root.getElementsByTagName(tag).item(0);
        return node == null ? null : node.getTextContent();
    }

    private List<Map<String, String>> rowset(String name) throws XmlaException {
        List<Map<String, String>> rows = new ArrayList<>();
        // Only these five rowsets are served; any other, such as MDSCHEMA_MEASURES,
        // MDSCHEMA_MEMBERS or DISCOVER_PROPERTIES, gets a SOAP fault, though a real server answers
        // them. Each row also carries only a few of the schema's columns. The Measures dimension
        // and its hierarchy are never listed here, whereas a real server includes them in
        // MDSCHEMA_DIMENSIONS and MDSCHEMA_HIERARCHIES.
        if (name.equals("DBSCHEMA_CATALOGS")) {
            rows.add(row("CATALOG_NAME", _catalog));
        } else if (name.equals("MDSCHEMA_CUBES")) {
            rows.add(row("CATALOG_NAME", _catalog, "CUBE_NAME", _cube));
        } else if (name.matches("MDSCHEMA_(DIMENSIONS|HIERARCHIES|LEVELS)")) {
            for (Map.Entry<String, List<Member>> hierarchy : _members.entrySet()) {
                String dimension = hierarchy.getKey().substring(0, hierarchy.getKey().indexOf("].") + 1);
                Member all = hierarchy.getValue().get(0);
                if (name.equals("MDSCHEMA_DIMENSIONS")) {
                    // one row per dimension, its first hierarchy the default
                    if (rows.stream().anyMatch(row -> dimension.equals(row.get("DIMENSION_UNIQUE_NAME")))) {
                        continue;
                    }
                    rows.add(row("CATALOG_NAME", _catalog, "CUBE_NAME", _cube, "DIMENSION_UNIQUE_NAME", dimension,
                            "DIMENSION_CAPTION", dimension.substring(1, dimension.length() - 1), "DEFAULT_HIERARCHY", hierarchy.getKey()));
                } else if (name.equals("MDSCHEMA_HIERARCHIES")) {
                    rows.add(row("CATALOG_NAME", _catalog, "CUBE_NAME", _cube, "DIMENSION_UNIQUE_NAME", dimension,
                            "HIERARCHY_UNIQUE_NAME", hierarchy.getKey(), "HIERARCHY_CAPTION", caption(hierarchy.getKey()), "DESCRIPTION", "",
                            "DEFAULT_MEMBER", all.uniqueName, "ALL_MEMBER", all.uniqueName,
                            "HIERARCHY_CARDINALITY", String.valueOf(hierarchy.getValue().size()), "HIERARCHY_DISPLAY_FOLDER", ""));
                } else {
                    // Every hierarchy has exactly two levels here, an All level and one level of
                    // values, while a real cube's hierarchies can be deeper.
                    for (int level = 0; level < 2; level++) {
                        String levelName = hierarchy.getValue().get(level == 0 ? 0 : 1).levelName;
                        rows.add(row("CATALOG_NAME", _catalog, "CUBE_NAME", _cube, "DIMENSION_UNIQUE_NAME", dimension,
                                "HIERARCHY_UNIQUE_NAME", hierarchy.getKey(), "LEVEL_UNIQUE_NAME", levelName, "LEVEL_NAME", caption(levelName),
                                "LEVEL_CAPTION", caption(levelName), "LEVEL_NUMBER", String.valueOf(level),
                                "LEVEL_CARDINALITY", String.valueOf(level == 0 ? 1 : hierarchy.getValue().size() - 1)));
                    }
                }
            }
        } else {
            throw new XmlaException("Unsupported rowset " + name);
        }
        return rows;
    }

    private static Map<String, String> row(String... namesAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    /**
     * The last part of a unique name: "[Product].[Category]" gives "Category".
     */
    private static String caption(String uniqueName) {
        return uniqueName.substring(uniqueName.lastIndexOf(".[") + 2, uniqueName.length() - 1);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // MDX

    /**
     * One statement: its tokens, then the axes and subselects it reads.
     */
    class Mdx {
        private final List<String> _tokens = new ArrayList<>();
        private int _position;
        // Each subselect keeps the facts that match one of its tuples
        private final List<List<Member[]>> _restrictions = new ArrayList<>();

        Mdx(String statement) throws XmlaException {
            Matcher matcher = Pattern.compile("\\s*(\\[(?:[^\\]]|\\]\\])*\\]|[A-Za-z_][A-Za-z0-9_]*|-?\\d+(?:\\.\\d+)?|[&.{}(),*])").matcher(statement);
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                _tokens.add(matcher.group(1));
                end = matcher.end();
            }
            if (!statement.substring(end).trim().isEmpty()) {
                throw new XmlaException("Syntax error at " + statement.substring(end));
            }
        }

        String execute() throws XmlaException {
            expect("SELECT");
            List<List<Member[]>> axes = new ArrayList<>();
            List<Boolean> nonEmpty = new ArrayList<>();
            do {
                nonEmpty.add(accept("NON") && expect("EMPTY"));
                axes.add(set());
                expect("ON");
                if (!accept(axes.size() == 1 ? "COLUMNS" : "ROWS")) {
                    throw new XmlaException("Axis " + (axes.size() - 1) + " must be " + (axes.size() == 1 ? "COLUMNS" : "ROWS"));
                }
            } while (accept(","));
            from();
            // A WHERE slicer or a third axis reaches this check and gets a fault, as does any
            // other clause that stops the parse earlier; a real server accepts both.
            if (_position < _tokens.size() || axes.size() > 2) {
                throw new XmlaException("Unsupported MDX at " + (_position < _tokens.size() ? _tokens.get(_position) : "axis 2"));
            }
            List<Member[]> columns = axes.get(0);
            List<Member[]> rows = axes.size() > 1 ? axes.get(1) : null;
            List<Member[]> rowTuples = rows == null ? Arrays.<Member[]>asList(new Member[0]) : rows;
            if (nonEmpty.get(0)) {
                columns = nonEmpty(columns, rowTuples, true);
            }
            if (rows != null && nonEmpty.get(1)) {
                rowTuples = rows = nonEmpty(rows, columns, false);
            }

            StringBuilder xml = new StringBuilder("<OlapInfo><CubeInfo><Cube><CubeName>").append(escape(_cube)).append("</CubeName></Cube></CubeInfo><AxesInfo>");
            xml.append(axisInfo("Axis0", axes.get(0)));
            if (rows != null) {
                xml.append(axisInfo("Axis1", axes.get(1)));
            }
            // The AxisInfo lists no member properties, and Axes holds no SlicerAxis. A real server
            // reports UName, Caption, LName, LNum and DisplayInfo for each hierarchy and always
            // adds a SlicerAxis.
            xml.append("</AxesInfo><CellInfo><Value name=\"VALUE\"/><FmtValue name=\"FORMATTED_VALUE\"/></CellInfo></OlapInfo><Axes>");
            xml.append(axis("Axis0", columns));
            if (rows != null) {
                xml.append(axis("Axis1", rows));
            }
            xml.append("</Axes><CellData>");
            int ordinal = 0;
            for (Member[] row : rowTuples) {
                for (Member[] column : columns) {
                    Double value = cell(column, row);
                    if (value != null) {
                        String text = value == Math.rint(value) ? String.valueOf(value.longValue()) : String.valueOf(value);
                        xml.append("<Cell CellOrdinal=\"").append(ordinal).append("\"><Value xsi:type=\"xsd:double\">").append(text)
                                .append("</Value><FmtValue>").append(text).append("</FmtValue></Cell>");
                    }
                    ordinal++;
                }
            }
            return xml.append("</CellData>").toString();
        }

        private void from() throws XmlaException {
            expect("FROM");
            if (accept("(")) {
                expect("SELECT");
                _restrictions.add(set());
                expect("ON");
                expect("COLUMNS");
                from();
                expect(")");
            } else if (!next().equals("[" + _cube + "]")) {
                throw new XmlaException("Unknown cube " + _tokens.get(_position - 1));
            }
        }

        private List<Member[]> nonEmpty(List<Member[]> tuples, List<Member[]> others, boolean columns) {
            List<Member[]> kept = new ArrayList<>();
            for (Member[] tuple : tuples) {
                for (Member[] other : others) {
                    if ((columns ? cell(tuple, other) : cell(other, tuple)) != null) {
                        kept.add(tuple);
                        break;
                    }
                }
            }
            return kept;
        }

        private Double cell(Member[] column, Member[] row) {
            List<Member> tuple = new ArrayList<>(Arrays.asList(column));
            tuple.addAll(Arrays.asList(row));
            Member measure = _measures.values().iterator().next();
            for (Member member : tuple) {
                measure = member.hierarchy.equals(MEASURES) ? member : measure;
            }
            Double sum = null;
            for (Object[] fact : _facts) {
                boolean keep = matches(fact, tuple.toArray(new Member[0]));
                for (List<Member[]> restriction : _restrictions) {
                    boolean any = false;
                    for (Member[] allowed : restriction) {
                        any |= matches(fact, allowed);
                    }
                    keep &= any;
                }
                if (keep && fact[_columns.get(measure.uniqueName)] != null) {
                    sum = (sum == null ? 0 : sum) + ((Number) fact[_columns.get(measure.uniqueName)]).doubleValue();
                }
            }
            return sum;
        }

        private boolean matches(Object[] fact, Member[] tuple) {
            for (Member member : tuple) {
                if (member.key != null && !member.key.equals(fact[_columns.get(member.hierarchy)])) {
                    return false;
                }
            }
            return true;
        }

        private String axisInfo(String name, List<Member[]> tuples) {
            StringBuilder xml = new StringBuilder("<AxisInfo name=\"").append(name).append("\">");
            for (Member member : tuples.isEmpty() ? new Member[0] : tuples.get(0)) {
                xml.append("<HierarchyInfo name=\"").append(escape(member.hierarchy)).append("\"/>");
            }
            return xml.append("</AxisInfo>").toString();
        }

        private String axis(String name, List<Member[]> tuples) {
            StringBuilder xml = new StringBuilder("<Axis name=\"").append(name).append("\"><Tuples>");
            for (Member[] tuple : tuples) {
                xml.append("<Tuple>");
                for (Member member : tuple) {
                    xml.append("<Member Hierarchy=\"").append(escape(member.hierarchy)).append("\"><UName>").append(escape(member.uniqueName))
                            .append("</UName><Caption>").append(escape(member.caption)).append("</Caption><LName>").append(escape(member.levelName))
                            .append("</LName><LNum>").append(member.level).append("</LNum></Member>");
                }
                xml.append("</Tuple>");
            }
            return xml.append("</Tuples></Axis>").toString();
        }

        /**
         * set := term ('*' term)*, the crossjoin of its terms.
         */
        private List<Member[]> set() throws XmlaException {
            List<Member[]> result = term();
            while (accept("*")) {
                result = crossJoin(result, term());
            }
            return result;
        }

        private List<Member[]> crossJoin(List<Member[]> left, List<Member[]> right) {
            List<Member[]> result = new ArrayList<>();
            for (Member[] a : left) {
                for (Member[] b : right) {
                    Member[] tuple = Arrays.copyOf(a, a.length + b.length);
                    System.arraycopy(b, 0, tuple, a.length, b.length);
                    result.add(tuple);
                }
            }
            return result;
        }

        private List<Member[]> term() throws XmlaException {
            List<Member[]> result = new ArrayList<>();
            if (accept("{")) {
                if (!accept("}")) {
                    do {
                        result.addAll(set());
                    } while (accept(","));
                    expect("}");
                }
                return result;
            }
            if (accept("HIERARCHIZE")) {
                expect("(");
                result = new ArrayList<>(set());
                expect(")");
                result.sort(Comparator.comparing((Member[] tuple) -> Arrays.toString(order(tuple))));
                return result;
            }
            return path();
        }

        /**
         * A tuple's position in hierarchy order: each member's index among its hierarchy's members.
         */
        private String[] order(Member[] tuple) {
            String[] order = new String[tuple.length];
            for (int i = 0; i < tuple.length; i++) {
                List<Member> members = _members.get(tuple[i].hierarchy);
                order[i] = String.format(Locale.ROOT, "%08d", members == null ? 0 : members.indexOf(tuple[i]));
            }
            return order;
        }

        /**
         * A member, level or hierarchy name, and the function applied to it.
         */
        private List<Member[]> path() throws XmlaException {
            List<String> parts = new ArrayList<>();
            String function = null;
            do {
                String token = next();
                if (token.equals("&")) {
                    token = "&" + next();
                }
                if (token.startsWith("[") || token.startsWith("&[")) {
                    parts.add(token);
                } else if (!parts.isEmpty()) {
                    function = token.toUpperCase(Locale.ROOT);
                    break;
                } else {
                    throw new XmlaException("Unsupported MDX at " + token);
                }
            } while (accept("."));

            List<Member[]> result = new ArrayList<>();
            String hierarchy = parts.size() >= 2 ? parts.get(0) + "." + parts.get(1) : "";
            if (parts.size() == 2 && function == null && _measures.containsKey(hierarchy)) {
                result.add(new Member[]{_measures.get(hierarchy)});
                return result;
            }
            List<Member> members = _members.get(hierarchy);
            String last = parts.size() == 3 ? parts.get(2) : null;
            Member named = null;
            for (Member member : members == null || last == null ? new ArrayList<Member>() : members) {
                if (last.equals("&[" + member.key + "]") || last.equals("[" + member.caption + "]")) {
                    named = member;
                }
            }
            List<Member> selected = new ArrayList<>();
            if (members != null && parts.size() <= 3 && "MEMBERS".equals(function)) {
                // a hierarchy's members are all of its levels' members
                for (Member member : members) {
                    if (last == null || member.levelName.equals(hierarchy + "." + last)) {
                        selected.add(member);
                    }
                }
            } else if (named != null && "CHILDREN".equals(function)) {
                // only an All member has children here: the members of the level below it
                if (named.level == 0) {
                    selected.addAll(members.subList(1, members.size()));
                }
            } else if (named != null && function == null) {
                selected.add(named);
            } else {
                throw new XmlaException("Unknown or unsupported " + String.join(".", parts) + (function == null ? "" : "." + function));
            }
            for (Member member : selected) {
                result.add(new Member[]{member});
            }
            return result;
        }

        private String next() throws XmlaException {
            if (_position >= _tokens.size()) {
                throw new XmlaException("Unexpected end of MDX");
            }
            return _tokens.get(_position++);
        }

        private boolean accept(String token) {
            if (_position < _tokens.size() && _tokens.get(_position).equalsIgnoreCase(token)) {
                _position++;
                return true;
            }
            return false;
        }

        private boolean expect(String token) throws XmlaException {
            if (!accept(token)) {
                throw new XmlaException("Expected " + token + (_position < _tokens.size() ? " at " + _tokens.get(_position) : ""));
            }
            return true;
        }
    }
}
