/*
 * Stand-in for the Google Analytics Core Reporting API v3 (GoogleAnalyticsConnection.API_URL), which
 * can't be had. A small HTTP server on 127.0.0.1 that keeps the rows of a user's profiles (views) in
 * memory, each row a date with dimension and metric values, and answers the query the app makes,
 * authorized by the account's OAuth access token (Authorization: Bearer):
 *   GET /analytics/v3/data/ga?ids=ga:PROFILE&metrics=ga:M,...&dimensions=ga:D,...&start-date=&end-date=
 *       -> {columnHeaders: [{name, columnType, dataType}], rows: [[D..., M...]], totalResults}
 * The profile's rows from start-date to end-date (yyyy-MM-dd, both included) are summed by the
 * dimensions asked, ordered by their values. A wrong token gets the API's error object
 * {error: {errors: [{reason, message}], code: 401, message}}. The app makes no management call
 * (account, property or profile lists), so none is served. Tests point
 * GoogleAnalyticsConnection.API_URL at url() + "analytics/v3/data/ga?".
 */
package googleanalytics;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GoogleAnalyticsServer implements HttpHandler {

    static class Row {
        String profile;
        String date;
        Map<String, String> values = new HashMap<>();
    }

    private final HttpServer _server;
    private final String accessToken;
    private final List<Row> rows = new ArrayList<>();

    private GoogleAnalyticsServer(String accessToken) throws IOException {
        this.accessToken = accessToken;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port; requests must carry the given access token.
     */
    public static GoogleAnalyticsServer start(String accessToken) throws IOException {
        return new GoogleAnalyticsServer(accessToken);
    }

    /**
     * The base URL, ending in "/".
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * A row of the profile (its id without "ga:") on the date (yyyy-MM-dd), with names and values
     * alternating, e.g. "ga:country", "Spain", "ga:sessions", "12".
     */
    public synchronized void addRow(String profile, String date, String... namesAndValues) {
        Row row = new Row();
        row.profile = profile;
        row.date = date;
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        rows.add(row);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error(401, "authError", "Invalid Credentials"));
                return;
            }
            if (!exchange.getRequestURI().getPath().equals("/analytics/v3/data/ga")) {
                send(exchange, 404, error(404, "notFound", "Not Found"));
                return;
            }
            Map<String, String> query = HttpAnswers.query(exchange.getRequestURI().getRawQuery());
            String[] metrics = query.get("metrics").split(",");
            String[] dimensions = query.containsKey("dimensions") ? query.get("dimensions").split(",") : new String[0];
            TreeMap<List<String>, double[]> sums = new TreeMap<>((a, b) -> String.join("\0", a).compareTo(String.join("\0", b)));
            for (Row row : rows) {
                if (!query.get("ids").equals("ga:" + row.profile) || row.date.compareTo(query.get("start-date")) < 0
                        || row.date.compareTo(query.get("end-date")) > 0) {
                    continue;
                }
                List<String> key = new ArrayList<>();
                for (String dimension : dimensions) {
                    key.add(row.values.getOrDefault(dimension, "(not set)"));
                }
                double[] sum = sums.computeIfAbsent(key, k -> new double[metrics.length]);
                for (int i = 0; i < metrics.length; i++) {
                    sum[i] += Double.parseDouble(row.values.getOrDefault(metrics[i], "0"));
                }
            }
            JSONArray headers = new JSONArray();
            for (String dimension : dimensions) {
                headers.put(new JSONObject().put("name", dimension).put("columnType", "DIMENSION").put("dataType", "STRING"));
            }
            for (String metric : metrics) {
                headers.put(new JSONObject().put("name", metric).put("columnType", "METRIC").put("dataType", "FLOAT"));
            }
            JSONArray result = new JSONArray();
            for (Map.Entry<List<String>, double[]> entry : sums.entrySet()) {
                JSONArray row = new JSONArray(entry.getKey());
                for (double sum : entry.getValue()) {
                    row.put(String.valueOf(sum));
                }
                result.put(row);
            }
            send(exchange, 200, new JSONObject().put("kind", "analytics#gaData").put("columnHeaders", headers)
                    .put("rows", result).put("totalResults", result.length()));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, error(400, "badRequest", String.valueOf(e.getMessage())));
        }
    }

    private static JSONObject error(int code, String reason, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message)
                    .put("errors", new JSONArray().put(new JSONObject().put("domain", "global").put("reason", reason).put("message", message))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        HttpAnswers.send(exchange, status, "application/json; charset=UTF-8", body.toString());
    }
}
