/*
 * Stand-in for the feedback service that the settings dialog's Feedback page posts to
 * (FeedBackConfigurationViewGroup.FEEDBACK_URL), which can't be had. A small HTTP server on 127.0.0.1
 * that keeps the tickets it receives in memory:
 *   POST api/userfeedback/newSimpleTicket  {client, email, ticket: {subject, message, custom_field_values: {Platform}}}
 * A ticket with an e-mail address and a message is kept and answered 200 {id}; anything else gets 400.
 */
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FeedbackServer implements HttpHandler {
    private final HttpServer _server;
    private final List<JSONObject> _tickets = new ArrayList<>();

    private FeedbackServer() throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on a free port.
     */
    public static FeedbackServer start() throws IOException {
        return new FeedbackServer();
    }

    /**
     * The ticket URL, for FeedBackConfigurationViewGroup.FEEDBACK_URL.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/api/userfeedback/newSimpleTicket";
    }

    public void stop() {
        _server.stop(0);
    }

    /**
     * The tickets received so far, as posted.
     */
    public synchronized List<JSONObject> tickets() {
        return new ArrayList<>(_tickets);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        String body = "A ticket needs an e-mail address and a message";
        try {
            JSONObject posted = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (exchange.getRequestMethod().equals("POST") && exchange.getRequestURI().getPath().equals("/api/userfeedback/newSimpleTicket")
                    && !posted.optString("email").isEmpty() && !posted.getJSONObject("ticket").optString("message").isEmpty()) {
                synchronized (this) {
                    _tickets.add(posted);
                    status = 200;
                    body = new JSONObject().put("id", _tickets.size()).toString();
                }
            }
        } catch (JSONException e) {
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
