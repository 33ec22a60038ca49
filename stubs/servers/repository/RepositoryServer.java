/*
 * Stand-in for the app's repository server (App.RP_PRO_URL) and its features-activation (licence)
 * service (App.RP_ENTERPRISE_VALIDATION_URL), which can't be had. A small HTTP server on 127.0.0.1
 * that keeps users, folders, dashboards, shares and user profiles in memory and speaks the paths,
 * parameters and JSON keys of the WebService tasks:
 *   POST   api/loginService/login                 {UserName, Password} -> {CookieName, CookieValue, UserDisplayName, Message, UserId}
 *   GET    api/repository/GetFolderContent?id=     -> {Folders: [...], Dashboards: [...]} ("0" is the user's root)
 *   GET    api/repository/GetChanges               own items changed since If-Modified-Since (Last-Modified in the reply)
 *   GET    api/repository/GetSharedWithMe          items shared with the user; with If-Modified-Since, the changes to them
 *   GET    api/repository/GetMetadata?id=, GetDashboard?id= (the .rplus bytes), GetWhomISharedWith?id=
 *   POST   api/repository/ShareAndEmail?id=        {SharedWith: [{Email, Permission, CanShare}], Message}: the full share list
 *   POST   api/repository/UnShareMe?id=
 *   DELETE api/repository/Delete?id=
 *   GET    api/repository/GetUserProfile, PUT api/repository/UpdateUserProfile (the profile XML as the app writes it)
 *   GET    api/featuresActivation/license and configuration: always refused (403 and 404), so no
 *          licence or enterprise configuration is ever granted.
 * Elements carry Id, Name, ParentId, Type (Folder or File), State (Active or Deleted), Tag, Version,
 * Author, CreatedBy, ModifiedOn, IsShared, SharedBy, CanShare and Permissions. Paths match without
 * regard to case or doubled slashes. Requests other than login need the session cookie.
 */
package repository;

import static http.HttpAnswers.send;

import http.HttpAnswers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Tests seed users, folders and dashboards through the synchronized setup methods, and the one
 * synchronized handler then serves the app's calls against the same in-memory maps, one request at
 * a time. A user reaches another user's item through a share on that item or on the nearest shared
 * folder above it, found by walking the ParentId links. Delete only marks an item and its live
 * descendants as deleted, all with one timestamp. Lost shares are kept as records so that the
 * shared-changes query can report them as deletions.
 */
public class RepositoryServer implements HttpHandler {

    static final String COOKIE_NAME = "RPSession";

    static class User {
        String email;
        String password;
        String profile;
    }

    static class Share {
        String permission;
        boolean canShare;
        long since;
    }

    static class Item {
        String id;
        String parentId;
        String owner;
        String name;
        boolean folder;
        byte[] content;
        int version = 1;
        long modified;
        boolean deleted;
        Map<String, Share> shares = new LinkedHashMap<>();
    }

    // The time a user lost access to an item, reported as a deletion in the shared changes.
    static class Unshare {
        String itemId;
        String email;
        long time;
    }

    private final HttpServer _server;
    private final Map<String, User> _users = new HashMap<>();
    private final Map<String, String> _sessions = new HashMap<>();
    private final Map<String, Item> _items = new LinkedHashMap<>();
    private final List<Unshare> _unshares = new ArrayList<>();
    private int _lastId;

    private RepositoryServer(int port) throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        _server.createContext("/", this);
        _server.start();
    }

    /**
     * Starts on the given port, or on a free one for 0.
     */
    public static RepositoryServer start(int port) throws IOException {
        return new RepositoryServer(port);
    }

    /**
     * The base URL, ending in "/", for App.RP_PRO_URL and App.RP_ENTERPRISE_VALIDATION_URL.
     */
    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
    }

    public void stop() {
        _server.stop(0);
    }

    public synchronized void addUser(String email, String password) {
        User user = new User();
        user.email = email;
        user.password = password;
        _users.put(email.toLowerCase(), user);
    }

    /**
     * Adds a folder to the owner's tree; parentId "0" is the owner's root.
     */
    public synchronized String addFolder(String owner, String parentId, String name) {
        return add(owner, parentId, name, true, null).id;
    }

    public synchronized String addDashboard(String owner, String parentId, String name, byte[] content) {
        return add(owner, parentId, name, false, content).id;
    }

    /**
     * Stores a new version of a dashboard, as publishing from another device does.
     */
    public synchronized void updateDashboard(String id, byte[] content) {
        Item item = _items.get(id);
        item.content = content;
        item.version++;
        item.modified = System.currentTimeMillis();
    }

    public synchronized String getProfile(String email) {
        return _users.get(email.toLowerCase()).profile;
    }

    public synchronized void setProfile(String email, String profile) {
        _users.get(email.toLowerCase()).profile = profile;
    }

    /**
     * The users an item is shared with.
     */
    public synchronized Set<String> sharedWith(String id) {
        return new HashSet<>(_items.get(id).shares.keySet());
    }

    private Item add(String owner, String parentId, String name, boolean folder, byte[] content) {
        Item item = new Item();
        item.id = String.valueOf(++_lastId);
        item.parentId = parentId;
        item.owner = owner;
        item.name = name;
        item.folder = folder;
        item.content = content;
        item.modified = System.currentTimeMillis();
        _items.put(item.id, item);
        return item;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            // Read from the raw request target: a path starting "//" would parse as a host name.
            String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/").replaceFirst("^/", "").toLowerCase(Locale.ROOT);
            Map<String, String> params = HttpAnswers.query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

            if (path.equals("api/featuresactivation/license")) {
                send(exchange, 403, null, "");
                return;
            }
            if (path.equals("api/featuresactivation/configuration")) {
                send(exchange, 404, null, "");
                return;
            }
            if (path.equals("api/loginservice/login")) {
                login(exchange, new JSONObject(body));
                return;
            }

            String email = sessionUser(exchange);
            if (email == null) {
                send(exchange, 401, null, "");
                return;
            }
            String id = params.get("id");
            Item item = id == null ? null : _items.get(id);
            long since = modifiedSince(exchange);

            switch (path) {
                case "api/repository/getfoldercontent":
                    getFolderContent(exchange, email, id);
                    break;
                case "api/repository/getchanges":
                    getChanges(exchange, email, since);
                    break;
                case "api/repository/getsharedwithme":
                    getSharedWithMe(exchange, email, since);
                    break;
                case "api/repository/getmetadata":
                    if (id.equals("0")) {
                        JSONObject root = new JSONObject().put("Id", "0").put("Name", "").put("Type", "Folder").put("State", "Active");
                        send(exchange, 200, "application/json", root.toString());
                    } else if (canRead(email, item)) {
                        send(exchange, 200, "application/json", element(item, email).toString());
                    } else {
                        send(exchange, 404, null, "");
                    }
                    break;
                case "api/repository/getdashboard":
                    if (canRead(email, item) && !item.folder) {
                        send(exchange, 200, "image/x-rplus", item.content);
                    } else {
                        send(exchange, 404, null, "");
                    }
                    break;
                case "api/repository/getwhomisharedwith":
                    getWhomISharedWith(exchange, email, item);
                    break;
                case "api/repository/shareandemail":
                    shareAndEmail(exchange, email, item, new JSONObject(body));
                    break;
                case "api/repository/unshareme":
                    if (item != null && item.shares.remove(email.toLowerCase()) != null) {
                        addUnshare(item, email);
                        send(exchange, 200, "application/json", "true");
                    } else {
                        send(exchange, 404, null, "");
                    }
                    break;
                case "api/repository/delete":
                    if (item != null && item.owner.equalsIgnoreCase(email)) {
                        delete(item, System.currentTimeMillis());
                        send(exchange, 200, "application/json", "true");
                    } else {
                        send(exchange, 403, null, "");
                    }
                    break;
                case "api/repository/getuserprofile":
                    String profile = _users.get(email.toLowerCase()).profile;
                    send(exchange, 200, "text/xml", profile != null ? profile : "<UserProfile xmlns=\"http://www.lorvotor.com/2015/ReportPlus/UserProfile\"/>");
                    break;
                case "api/repository/updateuserprofile":
                    _users.get(email.toLowerCase()).profile = body;
                    send(exchange, 200, "application/json", "true");
                    break;
                default:
                    send(exchange, 404, null, "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            send(exchange, 500, null, "");
        }
    }

    private void login(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
        User user = _users.get(request.optString("UserName").toLowerCase());
        if (user == null || !user.password.equals(request.optString("Password"))) {
            send(exchange, 401, null, "");
            return;
        }
        String token = UUID.randomUUID().toString();
        _sessions.put(token, user.email);
        JSONObject reply = new JSONObject()
                .put("CookieName", COOKIE_NAME)
                .put("CookieValue", token)
                .put("UserDisplayName", user.email)
                .put("Message", "")
                .put("UserId", user.email);
        send(exchange, 200, "application/json", reply.toString());
    }

    private String sessionUser(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Set-Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE_NAME)) {
                    return _sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private void getFolderContent(HttpExchange exchange, String email, String id) throws IOException, JSONException {
        Item folder = _items.get(id);
        if (!id.equals("0") && !(canRead(email, folder) && folder.folder)) {
            send(exchange, 404, null, "");
            return;
        }
        JSONArray folders = new JSONArray();
        JSONArray dashboards = new JSONArray();
        for (Item item : _items.values()) {
            boolean inFolder = id.equals("0") ? item.parentId.equals("0") && item.owner.equalsIgnoreCase(email) : item.parentId.equals(id);
            if (inFolder && !item.deleted) {
                (item.folder ? folders : dashboards).put(element(item, email));
            }
        }
        JSONObject reply = new JSONObject().put("Folders", folders).put("Dashboards", dashboards);
        send(exchange, 200, "application/json", reply.toString());
    }

    // Without a date, all live items; with one, every item changed since, deleted ones included.
    private void getChanges(HttpExchange exchange, String email, long since) throws IOException, JSONException {
        JSONArray changes = new JSONArray();
        for (Item item : _items.values()) {
            if (item.owner.equalsIgnoreCase(email) && (since < 0 ? !item.deleted : item.modified >= since)) {
                changes.put(element(item, email));
            }
        }
        exchange.getResponseHeaders().set("Last-Modified", httpDate(System.currentTimeMillis()));
        send(exchange, 200, "application/json", changes.toString());
    }

    private void getSharedWithMe(HttpExchange exchange, String email, long since) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        for (Item item : _items.values()) {
            if (item.owner.equalsIgnoreCase(email)) {
                continue;
            }
            if (since < 0) {
                if (!item.deleted && item.shares.containsKey(email.toLowerCase())) {
                    items.put(element(item, email));
                }
            } else {
                long sharedSince = sharedSince(item, email);
                if (sharedSince >= 0 && (item.modified >= since || sharedSince >= since)) {
                    items.put(element(item, email));
                }
            }
        }
        if (since >= 0) {
            for (Unshare unshare : _unshares) {
                if (unshare.email.equalsIgnoreCase(email) && unshare.time >= since && sharedSince(_items.get(unshare.itemId), email) < 0) {
                    items.put(element(_items.get(unshare.itemId), email).put("State", "Deleted"));
                }
            }
        }
        exchange.getResponseHeaders().set("Last-Modified", httpDate(System.currentTimeMillis()));
        send(exchange, 200, "application/json", items.toString());
    }

    private void getWhomISharedWith(HttpExchange exchange, String email, Item item) throws IOException, JSONException {
        if (!canRead(email, item)) {
            send(exchange, 404, null, "");
            return;
        }
        JSONArray users = new JSONArray();
        for (Map.Entry<String, Share> entry : item.shares.entrySet()) {
            users.put(new JSONObject()
                    .put("Email", entry.getKey())
                    .put("Permission", entry.getValue().permission)
                    .put("CanShare", entry.getValue().canShare));
        }
        send(exchange, 200, "application/json", users.toString());
    }

    // The list replaces the item's shares: users left out lose their access.
    private void shareAndEmail(HttpExchange exchange, String email, Item item, JSONObject request) throws IOException, JSONException {
        Share own = item == null ? null : item.shares.get(email.toLowerCase());
        if (item == null || !(item.owner.equalsIgnoreCase(email) || own != null && own.canShare)) {
            send(exchange, 403, null, "");
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, Share> shares = new LinkedHashMap<>();
        JSONArray sharedWith = request.getJSONArray("SharedWith");
        for (int i = 0; i < sharedWith.length(); i++) {
            JSONObject entry = sharedWith.getJSONObject(i);
            String user = entry.getString("Email").toLowerCase();
            Share share = item.shares.containsKey(user) ? item.shares.get(user) : new Share();
            if (share.since == 0) {
                share.since = now;
            }
            share.permission = entry.optString("Permission", "Read");
            share.canShare = entry.optBoolean("CanShare", false);
            shares.put(user, share);
        }
        for (String user : item.shares.keySet()) {
            if (!shares.containsKey(user)) {
                addUnshare(item, user);
            }
        }
        item.shares = shares;
        send(exchange, 200, "application/json", "true");
    }

    private void addUnshare(Item item, String email) {
        Unshare unshare = new Unshare();
        unshare.itemId = item.id;
        unshare.email = email;
        unshare.time = System.currentTimeMillis();
        _unshares.add(unshare);
    }

    private void delete(Item item, long time) {
        item.deleted = true;
        item.modified = time;
        for (Item child : _items.values()) {
            if (child.parentId.equals(item.id) && !child.deleted) {
                delete(child, time);
            }
        }
    }

    private boolean canRead(String email, Item item) {
        return item != null && !item.deleted && (item.owner.equalsIgnoreCase(email) || sharedSince(item, email) >= 0);
    }

    // When the item, or the nearest folder above it, was shared with the user; -1 if it isn't.
    private long sharedSince(Item item, String email) {
        Share share = shareFor(item, email);
        return share != null ? share.since : -1;
    }

    // The user's share on the item or on the nearest folder above it.
    private Share shareFor(Item item, String email) {
        for (Item current = item; current != null; current = _items.get(current.parentId)) {
            if (current.shares.containsKey(email.toLowerCase())) {
                return current.shares.get(email.toLowerCase());
            }
        }
        return null;
    }

    private JSONObject element(Item item, String email) throws JSONException {
        boolean owner = item.owner.equalsIgnoreCase(email);
        Share share = owner ? null : shareFor(item, email);
        String permission = owner ? "FullControl" : share != null ? share.permission : "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        JSONObject permissions = new JSONObject()
                .put("FullControl", permission.equals("FullControl"))
                .put("Delete", permission.matches("FullControl|Delete"))
                .put("Modify", permission.matches("FullControl|Delete|Modify"))
                .put("Read", permission.matches("FullControl|Delete|Modify|Read"));
        return new JSONObject()
                .put("Id", item.id)
                .put("Name", item.name)
                .put("ParentId", item.parentId)
                .put("Type", item.folder ? "Folder" : "File")
                .put("State", item.deleted ? "Deleted" : "Active")
                .put("Tag", item.id)
                .put("Version", String.valueOf(item.version))
                .put("Author", item.owner)
                .put("CreatedBy", item.owner)
                .put("ModifiedOn", dateFormat.format(new Date(item.modified)))
                .put("IsShared", !item.shares.isEmpty())
                .put("SharedBy", owner ? "" : item.owner)
                .put("CanShare", owner || share != null && share.canShare)
                .put("Permissions", permissions);
    }

    private static long modifiedSince(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (header == null || header.isEmpty()) {
            return -1;
        }
        return ZonedDateTime.parse(header, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
    }

    // Whole seconds, rounded down, so a change in the same second is sent again rather than lost.
    private static String httpDate(long time) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC));
    }
}
