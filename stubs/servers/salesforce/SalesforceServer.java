/*
 * Stand-in for a Salesforce instance's REST API (the instance_url of the saved OAuth tokens), which
 * can't be had. A small HTTP server on 127.0.0.1 that keeps objects and their records in memory and
 * speaks what the CRMs/Rest calls send and read:
 *   GET services/data/v26.0/sobjects/                  -> {sobjects: [{name, label}]}
 *   GET services/data/v26.0/sobjects/NAME/describe     -> {name, fields: [{name, type, soapType}]}
 *   GET services/data/v26.0/query/?q=SELECT a, b FROM NAME
 *                                                      -> {totalSize, done, records: [{attributes, a, b}]}
 * Requests need the header "Authorization: OAuth TOKEN" with the server's token; any other gets
 * 401. A query names fields and one object, as the app writes it; an unknown object or field gets
 * 400 with the error. The sign-in and token refresh at login.salesforce.com are not rebuilt.
 */
package salesforce;

import http.HttpAnswers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SalesforceServer implements HttpHandler {

    private static final String API = "/services/data/v26.0/";
    private static final Pattern QUERY = Pattern.compile("SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)\\s*", Pattern.CASE_INSENSITIVE);

    static class SObject {
        // field name -> field type, e.g. "Amount" -> "currency"
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Object[]> records = new ArrayList<>();
    }

    private final HttpServer _server;
    private final String _accessToken;
    private final Map<String, SObject> _objects = new LinkedHashMap<>();

    private SalesforceServer(String accessToken) throws IOException {
        _accessToken = accessToken;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port; requests must carry the given access token.
     */
    public static SalesforceServer start(String accessToken) throws IOException {
        return new SalesforceServer(accessToken);
    }

    /**
     * The instance URL, without a trailing "/", as the tokens' instance_url holds it.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * Adds an object with its fields, each given as "Name type" with a Salesforce field type
     * (string, id, currency, double, int, boolean, date, datetime).
     */
    public synchronized void addObject(String name, String... fields) {
        SObject object = new SObject();
        for (String field : fields) {
            String[] parts = field.split(" ");
            object.fields.put(parts[0], parts[1]);
        }
        _objects.put(name, object);
    }

    /**
     * Adds a record with one value per field, in the order the fields were added.
     */
    public synchronized void addRecord(String object, Object... values) {
        _objects.get(object).records.add(values);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!("OAuth " + _accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("INVALID_SESSION_ID", "Session expired or invalid"));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(API)) {
                send(exchange, 404, error("NOT_FOUND", "The requested resource does not exist"));
                return;
            }
            String resource = path.substring(API.length());
            synchronized (this) {
                if (resource.equals("sobjects/") || resource.equals("sobjects")) {
                    send(exchange, 200, listObjects());
                } else if (resource.startsWith("sobjects/") && resource.endsWith("/describe")) {
                    describe(exchange, resource.substring("sobjects/".length(), resource.length() - "/describe".length()));
                } else if (resource.equals("query/") || resource.equals("query")) {
                    query(exchange, HttpAnswers.query(exchange.getRequestURI().getRawQuery()).get("q"));
                } else {
                    send(exchange, 404, error("NOT_FOUND", "The requested resource does not exist"));
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    private String listObjects() throws JSONException {
        JSONArray sobjects = new JSONArray();
        for (String name : _objects.keySet()) {
            sobjects.put(new JSONObject().put("name", name).put("label", name));
        }
        return new JSONObject().put("sobjects", sobjects).toString();
    }

    private void describe(HttpExchange exchange, String name) throws IOException, JSONException {
        SObject object = _objects.get(name);
        if (object == null) {
            send(exchange, 404, error("NOT_FOUND", "The requested resource does not exist"));
            return;
        }
        JSONArray fields = new JSONArray();
        for (Map.Entry<String, String> field : object.fields.entrySet()) {
            fields.put(new JSONObject().put("name", field.getKey()).put("type", field.getValue())
                    .put("soapType", soapType(field.getValue())));
        }
        send(exchange, 200, new JSONObject().put("name", name).put("fields", fields).toString());
    }

    private void query(HttpExchange exchange, String soql) throws IOException, JSONException {
        Matcher matcher = soql == null ? null : QUERY.matcher(soql.trim());
        if (matcher == null || !matcher.matches()) {
            send(exchange, 400, error("MALFORMED_QUERY", "unexpected query: " + soql));
            return;
        }
        String objectName = matcher.group(2);
        SObject object = _objects.get(objectName);
        if (object == null) {
            send(exchange, 400, error("INVALID_TYPE", "sObject type '" + objectName + "' is not supported."));
            return;
        }
        List<String> names = new ArrayList<>(object.fields.keySet());
        String[] selected = matcher.group(1).split("\\s*,\\s*");
        for (String field : selected) {
            if (!names.contains(field)) {
                send(exchange, 400, error("INVALID_FIELD", "No such column '" + field + "' on entity '" + objectName + "'."));
                return;
            }
        }
        JSONArray records = new JSONArray();
        for (Object[] values : object.records) {
            JSONObject record = new JSONObject().put("attributes", new JSONObject().put("type", objectName));
            for (String field : selected) {
                Object value = values[names.indexOf(field)];
                record.put(field, value == null ? JSONObject.NULL : value);
            }
            records.put(record);
        }
        send(exchange, 200, new JSONObject().put("totalSize", records.length()).put("done", true)
                .put("records", records).toString());
    }

    private static String soapType(String type) {
        switch (type) {
            case "currency":
            case "double":
            case "percent":
                return "xsd:double";
            case "int":
                return "xsd:int";
            case "boolean":
                return "xsd:boolean";
            case "date":
                return "xsd:date";
            case "datetime":
                return "xsd:dateTime";
            case "id":
                return "tns:ID";
            default:
                return "xsd:string";
        }
    }

    private static String error(String code, String message) {
        try {
            return new JSONArray().put(new JSONObject().put("errorCode", code).put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        HttpAnswers.send(exchange, status, "application/json;charset=UTF-8", body);
    }
}
