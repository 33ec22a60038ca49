/*
 * Stand-in for the Facebook Graph API (graph.facebook.com), which can't be had. A small HTTP server
 * on 127.0.0.1 with one user, the pages the user manages and each page's insights values in
 * memory, answering the calls the app makes through the Facebook SDK stand-in's GraphRequest:
 *   GET me?access_token=USER                  -> {id, name}
 *   GET me/accounts?access_token=USER         -> {data: [{id, name, access_token}]}  (each page's token)
 *   GET PAGE/insights/METRIC?access_token=PAGE_TOKEN&period=P[&since=S][&until=U]
 *                                             -> {data: [{name, period, values: [{value, end_time}]}]}
 * since and until are Unix seconds; a value is kept when its end_time lies between them. A token
 * that isn't the user's (or, for insights, the page's) gets 400 with {error: {message, type, code}},
 * and an unknown path 404 with an error object.
 */
package facebook;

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
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookServer implements HttpHandler {

    private static final Pattern INSIGHTS = Pattern.compile("/([^/]+)/insights/([^/]+)");
    private static final DateTimeFormatter END_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    static class Page {
        String name;
        String token;
        List<Object[]> values = new ArrayList<>();
    }

    private final HttpServer _server;
    private final String _userId;
    private final String _userName;
    private final String _userToken;
    private final Map<String, Page> _pages = new LinkedHashMap<>();

    private FacebookServer(String userId, String userName, String userToken) throws IOException {
        _userId = userId;
        _userName = userName;
        _userToken = userToken;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port for one user and the user's token.
     */
    public static FacebookServer start(String userId, String userName, String userToken) throws IOException {
        return new FacebookServer(userId, userName, userToken);
    }

    /**
     * The Graph API's base URL, for GraphRequest.GRAPH_URL.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * Adds a page the user manages, with the page's own token.
     */
    public synchronized void addPage(String id, String name, String token) {
        Page page = new Page();
        page.name = name;
        page.token = token;
        _pages.put(id, page);
    }

    /**
     * Adds one value of a page's metric for a period ("day", "week", ...); endTime is
     * yyyy-MM-dd'T'HH:mm:ss+0000.
     */
    public synchronized void addValue(String pageId, String metric, String period, String endTime, int value) {
        _pages.get(pageId).values.add(new Object[] {metric, period, endTime, value});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = HttpAnswers.query(exchange.getRequestURI().getRawQuery());
            String token = query.get("access_token");
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            synchronized (this) {
                Matcher insights = INSIGHTS.matcher(path);
                if (path.equals("/me") || path.equals("/me/accounts")) {
                    if (!_userToken.equals(token)) {
                        sendError(exchange, 400, "Invalid OAuth access token.", "OAuthException", 190);
                    } else if (path.equals("/me")) {
                        send(exchange, 200, new JSONObject().put("id", _userId).put("name", _userName));
                    } else {
                        JSONArray data = new JSONArray();
                        for (Map.Entry<String, Page> page : _pages.entrySet()) {
                            data.put(new JSONObject().put("id", page.getKey()).put("name", page.getValue().name).put("access_token", page.getValue().token));
                        }
                        send(exchange, 200, new JSONObject().put("data", data));
                    }
                } else if (insights.matches() && _pages.containsKey(insights.group(1))) {
                    if (!_pages.get(insights.group(1)).token.equals(token)) {
                        sendError(exchange, 400, "Invalid OAuth access token.", "OAuthException", 190);
                    } else {
                        send(exchange, 200, new JSONObject().put("data", new JSONArray().put(insights(_pages.get(insights.group(1)), insights.group(2), query))));
                    }
                } else {
                    sendError(exchange, 404, "Unknown path components: " + path, "OAuthException", 2500);
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    /**
     * The page's values of the metric for the query's period whose end_time lies in its since..until.
     */
    private static JSONObject insights(Page page, String metric, Map<String, String> query) throws JSONException {
        String period = query.get("period");
        long since = query.containsKey("since") ? Long.parseLong(query.get("since")) : Long.MIN_VALUE;
        long until = query.containsKey("until") ? Long.parseLong(query.get("until")) : Long.MAX_VALUE;
        JSONArray values = new JSONArray();
        for (Object[] value : page.values) {
            long endTime = OffsetDateTime.parse((String) value[2], END_TIME).toEpochSecond();
            if (value[0].equals(metric) && value[1].equals(period) && endTime >= since && endTime <= until) {
                values.put(new JSONObject().put("value", value[3]).put("end_time", value[2]));
            }
        }
        return new JSONObject().put("name", metric).put("period", period).put("values", values);
    }

    private static void sendError(HttpExchange exchange, int status, String message, String type, int code) throws IOException, JSONException {
        send(exchange, status, new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code)));
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        HttpAnswers.send(exchange, status, "application/json;charset=utf-8", body.toString());
    }
}
