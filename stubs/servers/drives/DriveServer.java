/*
 * Stand-in for the cloud drives' REST APIs that the app downloads files from, which can't be had:
 * Dropbox API v2's content host, Google Drive API v3 and Box API 2.0. A small HTTP server on
 * 127.0.0.1 that keeps each drive's files in memory and answers the calls the app makes on the
 * download path, authorized by the account's OAuth access token (Authorization: Bearer):
 *   POST /2/files/download              Dropbox: the file at the Dropbox-API-Arg {"path"}, its
 *                                       metadata in the Dropbox-API-Result header
 *   GET  /drive/v3/files/{id}?fields=   Google Drive: the file's metadata as JSON
 *   GET  /drive/v3/files/{id}?alt=media Google Drive: the file's content
 *   GET  /2.0/files/{id}/content        Box: the file's content
 *   GET  /{version}/me/drive/root/children, /items/{id}/children, /items/{id}, /root:/{path}:,
 *        /items/{id}/content    OneDrive (Microsoft Graph): a folder's items, an item, its content
 *   POST /oauth2/token                  Box: the sign-in's token (no Authorization needed)
 *   GET  /2.0/users/me                  Box: the signed-in user
 * Tests point DropboxRequestBase.CONTENT_URL at url() + "2/", GoogleRequestBase.BASE_URL at url()
 * and the Box SDK stand-in's BoxRequestsFile.API_URL at url() + "2.0/".
 * For OneDrive they point GraphServiceClient.GRAPH_URL at url() + "v1.0/" (and the app's own Graph
 * requests' MicrosoftRequestBase.BASE_URL at url()).
 */
package drives;

import static http.HttpAnswers.send;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveServer implements HttpHandler {

    static class StoredFile {
        String id;
        String name;
        byte[] content;
    }

    private final HttpServer _server;
    private final String accessToken;
    private final Map<String, StoredFile> dropboxFiles = new HashMap<>();
    private final Map<String, StoredFile> googleFiles = new HashMap<>();
    private final Map<String, StoredFile> boxFiles = new HashMap<>();
    private final Map<String, StoredFile> oneDriveItems = new HashMap<>();
    private static final Pattern ONEDRIVE = Pattern.compile("/[^/]+/me/drive/(?:root:(/[^:]*):?|root|items/([^/]+))(/children|/content)?");

    private DriveServer(String accessToken) throws IOException {
        this.accessToken = accessToken;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", this);
        _server.createContext("/oauth2/token", this::boxSignIn);
        _server.createContext("/2.0/users/me", this::boxSignIn);
        _server.start();
    }

    /**
     * Starts on a free port; requests must carry the given access token.
     */
    public static DriveServer start(String accessToken) throws IOException {
        return new DriveServer(accessToken);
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

    public synchronized void addDropboxFile(String path, byte[] content) {
        dropboxFiles.put(path.toLowerCase(), file("id:" + (dropboxFiles.size() + 1), path.substring(path.lastIndexOf('/') + 1), content));
    }

    public synchronized void addGoogleFile(String id, String name, byte[] content) {
        googleFiles.put(id, file(id, name, content));
    }

    public synchronized void addBoxFile(String id, String name, byte[] content) {
        boxFiles.put(id, file(id, name, content));
    }

    /**
     * A OneDrive item at the given path ("/Reports/sales.csv"); a null content makes it a folder.
     */
    public synchronized void addOneDriveItem(String id, String path, byte[] content) {
        oneDriveItems.put(id, file(id, path, content));
    }

    private static StoredFile file(String id, String name, byte[] content) {
        StoredFile file = new StoredFile();
        file.id = id;
        file.name = name;
        file.content = content;
        return file;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, "application/json", "{\"error\": \"invalid_access_token\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (path.equals("/2/files/download") && exchange.getRequestMethod().equals("POST")) {
                String filePath = new JSONObject(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")).getString("path");
                StoredFile file = dropboxFiles.get(filePath.toLowerCase());
                if (file == null) {
                    send(exchange, 409, "application/json", "{\"error_summary\": \"path/not_found/\", \"error\": {\".tag\": \"path\", \"path\": {\".tag\": \"not_found\"}}}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JSONObject metadata = new JSONObject().put(".tag", "file").put("id", file.id).put("name", file.name)
                        .put("path_lower", filePath.toLowerCase()).put("path_display", filePath).put("size", file.content.length);
                exchange.getResponseHeaders().set("Dropbox-API-Result", metadata.toString());
                send(exchange, 200, "application/octet-stream", file.content);
            } else if (path.startsWith("/drive/v3/files/") && exchange.getRequestMethod().equals("GET")) {
                StoredFile file = googleFiles.get(path.substring("/drive/v3/files/".length()));
                if (file == null) {
                    send(exchange, 404, "application/json", "{\"error\": {\"code\": 404, \"message\": \"File not found.\"}}".getBytes(StandardCharsets.UTF_8));
                } else if (query != null && query.contains("alt=media")) {
                    send(exchange, 200, "application/octet-stream", file.content);
                } else {
                    JSONObject metadata = new JSONObject().put("kind", "drive#file").put("id", file.id).put("name", file.name)
                            .put("mimeType", "application/octet-stream").put("size", file.content.length)
                            .put("trashed", false).put("shared", false);
                    send(exchange, 200, "application/json", metadata.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/2.0/files/") && path.endsWith("/content") && exchange.getRequestMethod().equals("GET")) {
                StoredFile file = boxFiles.get(path.substring("/2.0/files/".length(), path.length() - "/content".length()));
                if (file == null) {
                    send(exchange, 404, "application/json", "{\"type\": \"error\", \"status\": 404, \"code\": \"not_found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", file.content);
                }
            } else if (ONEDRIVE.matcher(path).matches() && exchange.getRequestMethod().equals("GET")) {
                sendOneDrive(exchange, ONEDRIVE.matcher(path));
            } else {
                send(exchange, 404, null, new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 400, null, new byte[0]);
        }
    }

    // OneDrive items are kept by id, each StoredFile's name holding the item's path ("" is the root).
    private void sendOneDrive(HttpExchange exchange, Matcher call) throws IOException, JSONException {
        call.matches();
        boolean root = call.group(1) == null && call.group(2) == null;
        StoredFile item = null;
        for (StoredFile each : oneDriveItems.values()) {
            if (each.id.equals(call.group(2)) || each.name.equals(call.group(1))) {
                item = each;
            }
        }
        if ("/children".equals(call.group(3)) && (root || item != null)) {
            JSONArray children = new JSONArray();
            for (StoredFile each : oneDriveItems.values()) {
                if (each.name.substring(0, each.name.lastIndexOf('/')).equals(root ? "" : item.name)) {
                    children.put(oneDriveItem(each));
                }
            }
            send(exchange, 200, "application/json", new JSONObject().put("value", children).toString().getBytes(StandardCharsets.UTF_8));
        } else if (item == null) {
            send(exchange, 404, "application/json", "{\"error\": {\"code\": \"itemNotFound\"}}".getBytes(StandardCharsets.UTF_8));
        } else if ("/content".equals(call.group(3))) {
            send(exchange, 200, "application/octet-stream", item.content);
        } else {
            send(exchange, 200, "application/json", oneDriveItem(item).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject oneDriveItem(StoredFile item) throws JSONException {
        int slash = item.name.lastIndexOf('/');
        JSONObject json = new JSONObject().put("id", item.id).put("name", item.name.substring(slash + 1))
                .put("parentReference", new JSONObject().put("path", "/drive/root:" + item.name.substring(0, slash)));
        return item.content == null ? json.put("folder", new JSONObject()) : json.put("file", new JSONObject()).put("size", item.content.length);
    }

    /**
     * Box's sign-in: any POST to /oauth2/token gets the access token this server accepts, which
     * then reads the user from /2.0/users/me.
     */
    private synchronized void boxSignIn(HttpExchange exchange) throws IOException {
        String answer;
        if (exchange.getRequestURI().getPath().equals("/oauth2/token") && exchange.getRequestMethod().equals("POST")) {
            answer = "{\"access_token\": \"" + accessToken + "\", \"token_type\": \"bearer\", \"expires_in\": 3600}";
        } else if (("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer = "{\"type\": \"user\", \"id\": \"11446498\", \"login\": \"ann@example.com\"}";
        } else {
            send(exchange, 401, null, new byte[0]);
            return;
        }
        send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }
}
