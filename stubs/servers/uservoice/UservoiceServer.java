/*
 * Stand-in for a UserVoice site's API (the data source's Url), which can't be had. A small HTTP
 * server on 127.0.0.1 that keeps each resource's records in memory and speaks what
 * UservoiceConnection sends and reads:
 *   GET api/v1/NAME.json[?key=value...]  -> {response_data: {total_records}, NAME: [records]}
 * with each record's fields as added (dates as "yyyy/MM/dd HH:mm:ss Z"). A request must be signed
 * with OAuth 1.0a, HMAC-SHA1, by the server's consumer and the access token and secret it issued;
 * an unsigned or wrongly signed request gets 401; the query parameters are signed along. The
 * OAuth sign-in pages are not rebuilt.
 */
package uservoice;

import http.HttpAnswers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UservoiceServer implements HttpHandler {

    private static final String API = "/api/v1/";
    private static final Pattern HEADER_PARAMETER = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final HttpServer _server;
    private final String _consumerKey;
    private final String _consumerSecret;
    private final String _token;
    private final String _tokenSecret;
    private final Map<String, List<JSONObject>> _resources = new LinkedHashMap<>();

    private UservoiceServer(String consumerKey, String consumerSecret, String token, String tokenSecret) throws IOException {
        _consumerKey = consumerKey;
        _consumerSecret = consumerSecret;
        _token = token;
        _tokenSecret = tokenSecret;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port for one consumer and one access token.
     */
    public static UservoiceServer start(String consumerKey, String consumerSecret, String token, String tokenSecret) throws IOException {
        return new UservoiceServer(consumerKey, consumerSecret, token, tokenSecret);
    }

    /**
     * The site URL, without a trailing "/", for the data source's Url.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * Adds a record to a resource, e.g. "tickets", given as field name and value pairs.
     */
    public synchronized void addRecord(String resource, Object... fieldsAndValues) throws JSONException {
        JSONObject record = new JSONObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        _resources.computeIfAbsent(resource, name -> new ArrayList<>()).add(record);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = HttpAnswers.query(exchange.getRequestURI().getRawQuery());
            if (!signedByTheToken(exchange, query)) {
                send(exchange, 401, error("unauthorized", "The request is not signed with a valid access token"));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            List<JSONObject> records = null;
            String name = null;
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(API) && path.endsWith(".json")) {
                name = path.substring(API.length(), path.length() - ".json".length());
                synchronized (this) {
                    records = _resources.get(name);
                }
            }
            if (records == null) {
                send(exchange, 404, error("record_not_found", "No such resource: " + path));
                return;
            }
            JSONArray selected = new JSONArray(records);
            JSONObject responseData = new JSONObject().put("total_records", selected.length());
            send(exchange, 200, new JSONObject().put("response_data", responseData).put(name, selected).toString());
        } catch (JSONException | GeneralSecurityException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    /**
     * Checks the OAuth header's consumer and token and recomputes its HMAC-SHA1 signature over
     * the method, the URL and the sorted OAuth and query parameters.
     */
    private boolean signedByTheToken(HttpExchange exchange, Map<String, String> query) throws GeneralSecurityException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) {
            return false;
        }
        Map<String, String> oauth = new LinkedHashMap<>();
        Matcher matcher = HEADER_PARAMETER.matcher(header);
        while (matcher.find()) {
            oauth.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
        }
        String signature = oauth.remove("oauth_signature");
        oauth.remove("realm");
        if (signature == null || !_consumerKey.equals(oauth.get("oauth_consumer_key")) || !_token.equals(oauth.get("oauth_token"))
                || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) {
            return false;
        }

        List<String> pairs = new ArrayList<>();
        for (Map<String, String> parameters : List.of(oauth, query)) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                pairs.add(encode(parameter.getKey()) + "=" + encode(parameter.getValue()));
            }
        }
        Collections.sort(pairs);
        String baseString = exchange.getRequestMethod() + "&" + encode(url() + exchange.getRequestURI().getRawPath())
                + "&" + encode(String.join("&", pairs));

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((encode(_consumerSecret) + "&" + encode(_tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
        return expected.equals(signature);
    }

    /**
     * RFC 3986 percent-encoding, as OAuth signs with.
     */
    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String error(String type, String message) {
        try {
            return new JSONObject().put("errors", new JSONObject().put("type", type).put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        HttpAnswers.send(exchange, status, "application/json;charset=UTF-8", body);
    }
}
