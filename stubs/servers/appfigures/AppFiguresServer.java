/*
 * Stand-in for the AppFigures API (AppFiguresConnection.APPFIGURES_API_URL), which can't be had. A
 * small HTTP server on 127.0.0.1 with one user's products and daily sales in memory, speaking the
 * paths of the app's DataProvider/appfigures.json with Basic authentication:
 *   GET v1.1/users/NAME                                    -> {username, products}
 *   GET v1.1/products/mine                                 -> {ID: {id, name}}
 *   GET v1.1/sales/dates/START/END                         -> {DATE: {date, downloads, revenue}}
 *   GET v1.1/sales/products/START/END                      -> {ID: {downloads, revenue, product_id}}
 *   GET v1.1/sales/products+dates/START/END                -> {ID: {DATE: {date, downloads, revenue, product_id}}}
 * Sales sum the days from START to END (yyyy-MM-dd, both included). A wrong user or password
 * gets {status: 401, message}, and an unknown path {status: 404, message}.
 */
package appfigures;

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
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppFiguresServer implements HttpHandler {

    private static final Pattern SALES = Pattern.compile("/v1\\.1/sales/(dates|products|products\\+dates)/(\\d{4}-\\d{2}-\\d{2})/(\\d{4}-\\d{2}-\\d{2})/?");

    static class Sale {
        long product;
        String date;
        int downloads;
        double revenue;
    }

    private final HttpServer _server;
    private final String _user;
    private final String _password;
    private final Map<Long, String> _products = new LinkedHashMap<>();
    private final List<Sale> _sales = new ArrayList<>();

    private AppFiguresServer(String user, String password) throws IOException {
        _user = user;
        _password = password;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port for one user.
     */
    public static AppFiguresServer start(String user, String password) throws IOException {
        return new AppFiguresServer(user, password);
    }

    /**
     * The API URL with its {path} placeholder, for AppFiguresConnection.APPFIGURES_API_URL.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/v1.1{path}";
    }

    public void stop() {
        _server.stop(0);
    }

    public synchronized void addProduct(long id, String name) {
        _products.put(id, name);
    }

    /**
     * Adds one day's sales of a product; date is yyyy-MM-dd.
     */
    public synchronized void addSales(long product, String date, int downloads, double revenue) {
        Sale sale = new Sale();
        sale.product = product;
        sale.date = date;
        sale.downloads = downloads;
        sale.revenue = revenue;
        _sales.add(sale);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Basic ") || !(_user + ":" + _password).equals(
                    new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8))) {
                send(exchange, 401, new JSONObject().put("status", 401).put("message", "Invalid credentials").toString());
                return;
            }
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            synchronized (this) {
                Matcher sales = SALES.matcher(path);
                if (path.equals("/v1.1/users/" + _user)) {
                    send(exchange, 200, new JSONObject().put("username", _user).put("products", new JSONArray(_products.keySet())).toString());
                } else if (path.equals("/v1.1/products/mine") || path.equals("/v1.1/products/mine/")) {
                    JSONObject products = new JSONObject();
                    for (Map.Entry<Long, String> product : _products.entrySet()) {
                        products.put(String.valueOf(product.getKey()), new JSONObject().put("id", product.getKey()).put("name", product.getValue()));
                    }
                    send(exchange, 200, products.toString());
                } else if (sales.matches()) {
                    send(exchange, 200, sales(sales.group(1), sales.group(2), sales.group(3)).toString());
                } else {
                    send(exchange, 404, new JSONObject().put("status", 404).put("message", "No such resource: " + path).toString());
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, e.getMessage());
        }
    }

    /**
     * Sums downloads and revenue of the sales in the date range by date, by product, or by product
     * and then date.
     */
    private JSONObject sales(String groupBy, String start, String end) throws JSONException {
        Map<String, Map<String, double[]>> totals = new TreeMap<>();
        for (Sale sale : _sales) {
            if (sale.date.compareTo(start) < 0 || sale.date.compareTo(end) > 0) {
                continue;
            }
            String outer = groupBy.equals("dates") ? sale.date : String.valueOf(sale.product);
            String inner = groupBy.equals("products+dates") ? sale.date : "";
            double[] total = totals.computeIfAbsent(outer, key -> new TreeMap<>()).computeIfAbsent(inner, key -> new double[2]);
            total[0] += sale.downloads;
            total[1] += sale.revenue;
        }

        JSONObject result = new JSONObject();
        for (Map.Entry<String, Map<String, double[]>> outer : totals.entrySet()) {
            JSONObject byDate = new JSONObject();
            for (Map.Entry<String, double[]> inner : outer.getValue().entrySet()) {
                JSONObject row = new JSONObject();
                String date = groupBy.equals("dates") ? outer.getKey() : inner.getKey();
                if (!date.isEmpty()) {
                    row.put("date", date);
                }
                row.put("downloads", (int) inner.getValue()[0]).put("revenue", inner.getValue()[1]);
                if (!groupBy.equals("dates")) {
                    row.put("product_id", Long.parseLong(outer.getKey()));
                }
                if (!groupBy.equals("products+dates")) {
                    result.put(outer.getKey(), row);
                } else {
                    byDate.put(inner.getKey(), row);
                }
            }
            if (groupBy.equals("products+dates")) {
                result.put(outer.getKey(), byDate);
            }
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        HttpAnswers.send(exchange, status, "application/json;charset=utf-8", body);
    }
}
