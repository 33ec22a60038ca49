/*
 * Stand-in for an OData service, the server behind the app's OData data sources
 * (DataProviders.Datastores.OData.ODataConnection and ODataParser), which can't be had here. A small
 * OData 4.0 HTTP server on 127.0.0.1 that keeps its entity sets in memory and answers:
 *   GET <root>$metadata         the CSDL document (application/xml) with one EntityType per set
 *   GET <root><EntitySet>?...   {"value": [...]} (application/json), applying $filter, $orderby,
 *                               $top and $select in that order
 * Both carry the OData-Version header that ODataParser reads. $filter takes eq, ne, gt, ge, lt,
 * le, and, or, not, parentheses, null, string, number and datetime'...' literals, and the
 * functions substringof, contains, startswith and endswith. A query it can't read gets 400. When
 * the server is given an account, requests need its Basic credentials (401 otherwise).
 */
package odata;

import http.HttpAnswers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ODataServer implements HttpHandler {

    static final String NAMESPACE = "StandIn";

    static class EntitySet {
        String typeName;
        // Property name to its Edm type, in declaration order
        Map<String, String> properties = new LinkedHashMap<>();
        List<Map<String, Object>> entities = new ArrayList<>();
    }

    /**
     * A compiled $filter expression, evaluated for one entity.
     */
    interface Expr {
        Object eval(Map<String, Object> entity);
    }

    static class BadQueryException extends RuntimeException {
        BadQueryException(String message) {
            super(message);
        }
    }

    private final HttpServer _server;
    private final Map<String, EntitySet> _sets = new LinkedHashMap<>();
    private final String _authorization;

    private ODataServer(String user, String password) throws IOException {
        _authorization = user == null ? null
                : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/odata/", this);
        _server.start();
    }

    /**
     * Starts on a free port; with a user, requests must sign in with that user and password.
     */
    public static ODataServer start(String user, String password) throws IOException {
        return new ODataServer(user, password);
    }

    /**
     * The service root, ending in "/"; an entity set's URL is the root followed by its name.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/odata/";
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * Adds an entity set; names and Edm types describe the properties, each row one entity.
     */
    public synchronized void addEntitySet(String name, String typeName, String[] names, String[] edmTypes, Object[][] rows) {
        EntitySet set = new EntitySet();
        set.typeName = typeName;
        for (int i = 0; i < names.length; i++) {
            set.properties.put(names[i], edmTypes[i]);
        }
        for (Object[] row : rows) {
            Map<String, Object> entity = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                entity.put(names[i], row[i]);
            }
            set.entities.add(entity);
        }
        _sets.put(name, set);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (_authorization != null && !_authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"odata\"");
                send(exchange, 401, null, "");
                return;
            }
            // The whole rest of the path is taken as an entity set name, so key and navigation
            // paths such as Set(1) get 404 here; OData 4.0 addresses single entities and
            // navigation properties by such paths.
            String name = exchange.getRequestURI().getPath().substring("/odata/".length());
            if (name.equals("$metadata")) {
                send(exchange, 200, "application/xml", metadata());
                return;
            }
            EntitySet set = _sets.get(name);
            if (set == null) {
                // Error answers here carry an empty or plain-text body, not the JSON error object
                // {"error": {"code", "message"}} that OData 4.0 specifies for errors.
                send(exchange, 404, null, "");
                return;
            }
            JSONArray value = new JSONArray();
            for (Map<String, Object> entity : query(set, HttpAnswers.query(exchange.getRequestURI().getRawQuery()))) {
                value.put(new JSONObject(entity));
            }
            JSONObject body = new JSONObject().put("@odata.context", url() + "$metadata#" + name).put("value", value);
            send(exchange, 200, "application/json;odata.metadata=minimal", body.toString());
        } catch (BadQueryException e) {
            send(exchange, 400, "text/plain", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, null, "");
        }
    }

    private String metadata() {
        StringBuilder types = new StringBuilder();
        StringBuilder container = new StringBuilder();
        for (Map.Entry<String, EntitySet> set : _sets.entrySet()) {
            // Entity types are written without a Key element, which CSDL 4.0 requires of every
            // non-abstract entity type that has no base type.
            types.append("<EntityType Name=\"").append(set.getValue().typeName).append("\">");
            for (Map.Entry<String, String> property : set.getValue().properties.entrySet()) {
                types.append("<Property Name=\"").append(property.getKey()).append("\" Type=\"").append(property.getValue()).append("\"/>");
            }
            types.append("</EntityType>");
            container.append("<EntitySet Name=\"").append(set.getKey()).append("\" EntityType=\"")
                    .append(NAMESPACE).append('.').append(set.getValue().typeName).append("\"/>");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\"><edmx:DataServices>"
                + "<Schema Namespace=\"" + NAMESPACE + "\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">" + types
                + "<EntityContainer Name=\"Container\">" + container + "</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>";
    }

    private static List<Map<String, Object>> query(EntitySet set, Map<String, String> options) {
        for (String option : options.keySet()) {
            // Only these four system query options are served. Any other option, including $skip,
            // $count, $expand and $search that OData 4.0 defines, gets 400 here.
            if (!option.matches("\\$(filter|orderby|top|select)")) {
                throw new BadQueryException("Unsupported query option " + option);
            }
        }
        List<Map<String, Object>> result = new ArrayList<>();
        Expr filter = options.containsKey("$filter") ? new FilterParser(options.get("$filter"), set).parse() : null;
        for (Map<String, Object> entity : set.entities) {
            if (filter == null || Boolean.TRUE.equals(filter.eval(entity))) {
                result.add(entity);
            }
        }
        if (options.containsKey("$orderby")) {
            Comparator<Map<String, Object>> order = null;
            for (String item : options.get("$orderby").split(",")) {
                String[] parts = item.trim().split("\\s+");
                final String property = property(set, parts[0]);
                Comparator<Map<String, Object>> next = (a, b) -> compare(a.get(property), b.get(property));
                if (parts.length > 1 && parts[1].equals("desc")) {
                    next = next.reversed();
                } else if (parts.length > 1 && !parts[1].equals("asc")) {
                    throw new BadQueryException("Bad $orderby " + item);
                }
                order = order == null ? next : order.thenComparing(next);
            }
            result.sort(order);
        }
        if (options.containsKey("$top")) {
            int top = Integer.parseInt(options.get("$top"));
            result = result.subList(0, Math.min(top, result.size()));
        }
        if (options.containsKey("$select")) {
            List<Map<String, Object>> projected = new ArrayList<>();
            String[] selected = options.get("$select").split(",");
            for (Map<String, Object> entity : result) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String name : selected) {
                    row.put(property(set, name.trim()), entity.get(name.trim()));
                }
                projected.add(row);
            }
            result = projected;
        }
        return result;
    }

    private static String property(EntitySet set, String name) {
        if (!set.properties.containsKey(name)) {
            throw new BadQueryException("No property " + name);
        }
        return name;
    }

    /**
     * Nulls sort first; numbers compare by value, anything else by its text.
     */
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    /**
     * Recursive descent over the tokens of a $filter: or binds loosest, then and, then not.
     */
    static class FilterParser {
        /**
         * Tokens cover only quoted strings, plain numbers, names, parentheses and commas. OData
         * arithmetic operators, property paths with "/" and the unquoted OData 4.0 date and time
         * literals cannot be read here.
         */
        private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?|[A-Za-z_][A-Za-z0-9_]*|[(),])");
        private final List<String> _tokens = new ArrayList<>();
        private final EntitySet _set;
        private int _position;

        FilterParser(String text, EntitySet set) {
            _set = set;
            Matcher matcher = TOKEN.matcher(text);
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                _tokens.add(matcher.group(1));
                end = matcher.end();
            }
            if (!text.substring(end).trim().isEmpty()) {
                throw new BadQueryException("Bad $filter at " + text.substring(end));
            }
        }

        Expr parse() {
            Expr expr = or();
            if (_position < _tokens.size()) {
                throw new BadQueryException("Unexpected " + _tokens.get(_position));
            }
            return expr;
        }

        private Expr or() {
            Expr left = and();
            while (accept("or")) {
                Expr l = left, r = and();
                left = e -> Boolean.TRUE.equals(l.eval(e)) || Boolean.TRUE.equals(r.eval(e));
            }
            return left;
        }

        private Expr and() {
            Expr left = not();
            while (accept("and")) {
                Expr l = left, r = not();
                left = e -> Boolean.TRUE.equals(l.eval(e)) && Boolean.TRUE.equals(r.eval(e));
            }
            return left;
        }

        private Expr not() {
            if (accept("not")) {
                Expr operand = not();
                return e -> !Boolean.TRUE.equals(operand.eval(e));
            }
            return comparison();
        }

        private Expr comparison() {
            Expr left = operand();
            String op = _position < _tokens.size() ? _tokens.get(_position) : "";
            if (!op.matches("eq|ne|gt|ge|lt|le")) {
                return left;
            }
            _position++;
            Expr right = operand();
            switch (op) {
                case "eq":
                    return e -> compare(left.eval(e), right.eval(e)) == 0;
                case "ne":
                    return e -> compare(left.eval(e), right.eval(e)) != 0;
                case "gt":
                    return e -> left.eval(e) != null && right.eval(e) != null && compare(left.eval(e), right.eval(e)) > 0;
                case "ge":
                    return e -> left.eval(e) != null && right.eval(e) != null && compare(left.eval(e), right.eval(e)) >= 0;
                case "lt":
                    return e -> left.eval(e) != null && right.eval(e) != null && compare(left.eval(e), right.eval(e)) < 0;
                default:
                    return e -> left.eval(e) != null && right.eval(e) != null && compare(left.eval(e), right.eval(e)) <= 0;
            }
        }

        private Expr operand() {
            String token = next();
            if (token.equals("(")) {
                Expr inner = or();
                expect(")");
                return inner;
            }
            if (token.startsWith("'")) {
                String text = token.substring(1, token.length() - 1).replace("''", "'");
                return e -> text;
            }
            if (Character.isDigit(token.charAt(0)) || token.startsWith("-")) {
                Double number = Double.valueOf(token);
                return e -> number;
            }
            if (token.equals("null")) {
                return e -> null;
            }
            if (token.equals("true") || token.equals("false")) {
                Boolean value = Boolean.valueOf(token);
                return e -> value;
            }
            // datetime'...' is the OData 2 and 3 literal form. OData 4.0 has no such form and
            // writes date and time values unquoted.
            if (token.equals("datetime") && _position < _tokens.size() && _tokens.get(_position).startsWith("'")) {
                // datetime'2015-01-02 10:30:00' compares with the stored "2015-01-02T10:30:00"
                String text = next().replace(' ', 'T');
                String value = text.substring(1, text.length() - 1);
                return e -> value;
            }
            if (accept("(")) {
                List<Expr> args = new ArrayList<>();
                do {
                    args.add(or());
                } while (accept(","));
                expect(")");
                return function(token, args);
            }
            String name = property(_set, token);
            return e -> e.get(name);
        }

        private static Expr function(String name, List<Expr> args) {
            // Only these four two-argument functions are served. substringof is the OData 2 and 3
            // name and is absent from OData 4.0, which also has functions such as tolower and
            // length that get 400 here.
            if (args.size() != 2 || !name.matches("substringof|contains|startswith|endswith")) {
                throw new BadQueryException("Unsupported function " + name);
            }
            Expr first = args.get(0), second = args.get(1);
            return e -> {
                Object a = first.eval(e), b = second.eval(e);
                if (a == null || b == null) {
                    return false;
                }
                switch (name) {
                    case "substringof":
                        // substringof(needle, haystack)
                        return b.toString().contains(a.toString());
                    case "contains":
                        return a.toString().contains(b.toString());
                    case "startswith":
                        return a.toString().startsWith(b.toString());
                    default:
                        return a.toString().endsWith(b.toString());
                }
            };
        }

        private String next() {
            if (_position >= _tokens.size()) {
                throw new BadQueryException("Unexpected end of $filter");
            }
            return _tokens.get(_position++);
        }

        private boolean accept(String token) {
            if (_position < _tokens.size() && _tokens.get(_position).equals(token)) {
                _position++;
                return true;
            }
            return false;
        }

        private void expect(String token) {
            if (!accept(token)) {
                throw new BadQueryException("Expected " + token);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        exchange.getResponseHeaders().set("OData-Version", "4.0");
        HttpAnswers.send(exchange, status, contentType, body);
    }
}
