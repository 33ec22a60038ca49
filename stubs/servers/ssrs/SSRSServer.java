/*
 * Stand-in for a Reporting Services report server, the server behind the app's SSRS data sources
 * (DataProviders.Datastores.SSRS.SSRSConnection), which can't be had here. A small HTTP server on
 * 127.0.0.1 that keeps its reports in memory and answers, paths matched without regard to case:
 *   GET ReportServer                          200 when signed in (the app's connection test)
 *   GET ReportServer/Pages/Report.aspx?<path>&<parameter>=<value>...&rs:Format=CSV
 *                                             the report's rows as CSV; a parameter named after a
 *                                             column keeps the rows holding that value
 *   GET Reports/Pages/Report.aspx?ItemPath=<path>&...&Export=true
 *                                             the report's parameters page:
 *                                             <Report><ReportParameters><ReportParameter Name=..>
 *                                             <DataType>..</DataType>...
 * Other formats and unknown reports get 400 and 404. Requests need the account's Basic credentials
 * (401 with a Basic challenge otherwise); the app's HTTP client answers it with the account that
 * it would otherwise use for NTLM (user name after the domain and a backslash when it has a domain).
 */
package ssrs;

import static http.HttpAnswers.send;

import http.HttpAnswers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SSRSServer implements HttpHandler {

    static class Report {
        // Parameter name to its DataType text
        Map<String, String> parameters = new LinkedHashMap<>();
        String[] columns;
        List<String[]> rows = new ArrayList<>();
    }

    private final HttpServer _server;
    private final Map<String, Report> _reports = new LinkedHashMap<>();
    private final String _authorization;

    private SSRSServer(String user, String password) throws IOException {
        _authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port; requests must sign in with the user and password.
     */
    public static SSRSServer start(String user, String password) throws IOException {
        return new SSRSServer(user, password);
    }

    /**
     * The report server's URL, as a data source names it.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/ReportServer";
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * Adds a report at the path (e.g. "/Sales/By region"); parameters alternate name and DataType.
     */
    public synchronized void addReport(String path, String[] parameters, String[] columns, Object[][] rows) {
        Report report = new Report();
        for (int i = 0; i < parameters.length; i += 2) {
            report.parameters.put(parameters[i], parameters[i + 1]);
        }
        report.columns = columns;
        for (Object[] row : rows) {
            String[] values = new String[row.length];
            for (int i = 0; i < row.length; i++) {
                values[i] = String.valueOf(row[i]);
            }
            report.rows.add(values);
        }
        _reports.put(path, report);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!_authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"ReportServer\"");
                send(exchange, 401, null, "");
                return;
            }
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            String query = exchange.getRequestURI().getRawQuery();
            if (path.equals("/reportserver")) {
                send(exchange, 200, "text/html", "<html><body>" + String.join("<br>", _reports.keySet()) + "</body></html>");
            } else if (path.equals("/reportserver/pages/report.aspx") && query != null) {
                render(exchange, query);
            } else if (path.equals("/reports/pages/report.aspx") && query != null) {
                parametersPage(exchange, HttpAnswers.query(query));
            } else {
                send(exchange, 404, null, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, null, "");
        }
    }

    /**
     * The first query item is the report's path, with no name; then parameters and rs:Format.
     */
    private void render(HttpExchange exchange, String query) throws IOException {
        Report report = _reports.get(URLDecoder.decode(query.split("&")[0], "UTF-8"));
        if (report == null) {
            send(exchange, 404, null, "");
            return;
        }
        Map<String, String> parameters = HttpAnswers.query(query);
        if (!"CSV".equalsIgnoreCase(parameters.get("rs:Format"))) {
            send(exchange, 400, "text/plain", "Unsupported format " + parameters.get("rs:Format"));
            return;
        }
        StringBuilder csv = new StringBuilder(csvLine(report.columns));
        for (String[] row : report.rows) {
            boolean keep = true;
            for (int c = 0; c < report.columns.length; c++) {
                String value = parameters.get(report.columns[c]);
                keep &= !report.parameters.containsKey(report.columns[c]) || value == null || value.equals(row[c]);
            }
            if (keep) {
                csv.append(csvLine(row));
            }
        }
        send(exchange, 200, "text/csv", csv.toString());
    }

    private void parametersPage(HttpExchange exchange, Map<String, String> query) throws IOException {
        Report report = _reports.get(query.get("ItemPath"));
        if (report == null || !"true".equals(query.get("Export"))) {
            send(exchange, 404, null, "");
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Report><ReportParameters>");
        for (Map.Entry<String, String> parameter : report.parameters.entrySet()) {
            xml.append("<ReportParameter Name=\"").append(parameter.getKey()).append("\"><DataType>")
                    .append(parameter.getValue()).append("</DataType></ReportParameter>");
        }
        send(exchange, 200, "text/xml", xml.append("</ReportParameters></Report>").toString());
    }

    private static String csvLine(String[] values) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
                value = "\"" + value.replace("\"", "\"\"") + "\"";
            }
            line.append(i == 0 ? "" : ",").append(value);
        }
        return line.append("\r\n").toString();
    }
}
