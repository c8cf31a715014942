/*
 * Stand-in for the app's backend, which can't be had here: the circle_check JSON:API service under
 * {baseUrl} (login, user, checklist, truck_summary, image, inspection, inspection_defect, signature) and
 * the REST reports email call under {baseRestUrl}. It serves on loopback; its users, trucks, employees,
 * checklists, defect categories and defects come from stubs/backend-data.json, and what the app posts is
 * kept in memory.
 */
package stubserver;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a small JSON:API backend over HTTP on the loopback address, at a port the system picks,
 * that is seeded from a JSON file of accounts and resources and keeps state in concurrent
 * in-memory maps keyed "type/id". Requests go through handle, which routes by path and method;
 * every route except login and file downloads needs a session cookie issued by login. Posted
 * images are Base64-decoded and served back under /files/. Posted resources get ids from a counter
 * starting above 1000, and non-inspections are appended to their inspection's relationship list. A
 * GET returns the resource plus everything reachable through relationships in included.
 */
public class BackendServer {
    static final String JSON_API = "application/vnd.api+json";
    static final String API_PREFIX = "/circle_check/v1/";
    static final Pattern EMAIL_PATH = Pattern.compile("/v1/company/([^/]+)/circle_check/truck/([^/]+)/email");

    private final HttpServer server;
    /** email -> {password, user_id} */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** "type/id" -> JSON:API resource object */
    private final Map<String, JsonObject> resources = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JsonObject> emailRequests = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    public BackendServer(Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            JsonObject data = Json.parse(reader).asObject();
            for (JsonValue account : data.get("accounts").asArray()) {
                accounts.put(account.asObject().getString("email", ""), account.asObject());
            }
            for (JsonValue resource : data.get("resources").asArray()) {
                put(resource.asObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value of {baseUrl}. */
    public String baseUrl() {
        return root() + "/circle_check/v1";
    }

    /** The value of {baseRestUrl}. */
    public String baseRestUrl() {
        return root() + "/v1";
    }

    /** The kept resources of one type, as the app posted them (with the ids given here). */
    public List<JsonObject> resources(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject resource : resources.values()) {
            if (type.equals(resource.getString("type", null))) {
                out.add(resource);
            }
        }
        return out;
    }

    /** The kept report email requests: company_id, truck_id and the mEmailTo list. */
    public List<JsonObject> emailRequests() {
        return emailRequests;
    }

    /** The kept images by file name. */
    public Map<String, byte[]> files() {
        return files;
    }

    private void put(JsonObject resource) {
        resources.put(resource.getString("type", "") + "/" + resource.getString("id", ""), resource);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher email = EMAIL_PATH.matcher(path);
            if (path.startsWith("/files/") && method.equals("GET")) {
                byte[] file = files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.equals(API_PREFIX + "login") && method.equals("POST")) {
                login(exchange);
            } else if (!hasSession(exchange)) {
                sendJson(exchange, 401, "application/json", error(401, "Unauthorized"));
            } else if (email.matches() && method.equals("POST")) {
                JsonObject request = new JsonObject()
                        .add("company_id", email.group(1))
                        .add("truck_id", email.group(2))
                        .add("mEmailTo", body(exchange).get("mEmailTo"));
                emailRequests.add(request);
                sendJson(exchange, 200, "application/json", new JsonObject());
            } else if (path.equals(API_PREFIX + "image") && method.equals("POST")) {
                image(exchange);
            } else if (path.startsWith(API_PREFIX) && method.equals("GET")) {
                String[] parts = path.substring(API_PREFIX.length()).split("/");
                JsonObject resource = parts.length == 2 ? find(parts[0], parts[1]) : null;
                if (resource == null) {
                    sendJson(exchange, 404, JSON_API, error(404, "Not found"));
                } else {
                    sendJson(exchange, 200, JSON_API, document(resource));
                }
            } else if (path.startsWith(API_PREFIX) && method.equals("POST")) {
                create(exchange, path.substring(API_PREFIX.length()));
            } else {
                sendJson(exchange, 404, "application/json", error(404, "Not found"));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, "application/json", error(400, String.valueOf(e.getMessage())));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        JsonObject account = accounts.get(body.getString("email", ""));
        if (account == null || !account.getString("password", "").equals(body.getString("password", null))) {
            sendJson(exchange, 401, "application/json", error(401, "Invalid credentials"));
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/; HttpOnly");
        sendJson(exchange, 200, "application/json", new JsonObject().add("user_id", account.getString("user_id", "")));
    }

    private boolean hasSession(HttpExchange exchange) {
        for (String cookie : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("session") && sessions.contains(pair[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    private void image(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        byte[] bytes = Base64.getDecoder().decode(body.getString("image", ""));
        JsonValue extension = body.get("extension");
        String name = body.getString("type", "image") + "-" + nextId.incrementAndGet()
                + (extension == null || extension.isNull() ? "" : "." + extension.asString());
        files.put(name, bytes);
        sendJson(exchange, 200, "application/json", new JsonObject().add("url", root() + "/files/" + name));
    }

    /** Keeps a posted inspection, inspection_defect or signature under a new id, and links it to its inspection. */
    private void create(HttpExchange exchange, String type) throws IOException {
        JsonObject data = body(exchange).get("data").asObject();
        if (!type.equals(data.getString("type", null))) {
            sendJson(exchange, 409, JSON_API, error(409, "Type mismatch"));
            return;
        }
        JsonObject resource = new JsonObject()
                .add("type", type)
                .add("id", String.valueOf(nextId.incrementAndGet()))
                .add("attributes", data.get("attributes") == null ? new JsonObject() : data.get("attributes"))
                .add("relationships", data.get("relationships") == null ? new JsonObject() : data.get("relationships"));
        put(resource);
        if (!type.equals("inspection")) {
            JsonObject inspection = related(resource, "inspection");
            if (inspection != null) {
                JsonObject relationships = inspection.get("relationships").asObject();
                JsonValue list = relationships.get(type) == null ? null : relationships.get(type).asObject().get("data");
                JsonArray ids = list == null || list.isNull() ? new JsonArray() : list.asArray();
                ids.add(new JsonObject().add("type", type).add("id", resource.getString("id", "")));
                relationships.set(type, new JsonObject().add("data", ids));
            }
        }
        sendJson(exchange, 201, JSON_API, new JsonObject().add("data", resource).add("included", new JsonArray()));
    }

    /** A resource by type and id; a truck summary lists the kept inspections of its truck (same id). */
    private JsonObject find(String type, String id) {
        if (type.equals("truck_summary")) {
            if (!resources.containsKey("truck/" + id)) {
                return null;
            }
            JsonArray inspections = new JsonArray();
            for (JsonObject inspection : resources("inspection")) {
                JsonObject truck = related(inspection, "truck");
                if (truck != null && id.equals(truck.getString("id", null))) {
                    inspections.add(new JsonObject().add("type", "inspection").add("id", inspection.getString("id", "")));
                }
            }
            return new JsonObject().add("type", type).add("id", id).add("attributes", new JsonObject())
                    .add("relationships", new JsonObject()
                            .add("truck", new JsonObject().add("data", new JsonObject().add("type", "truck").add("id", id)))
                            .add("inspection", new JsonObject().add("data", inspections)));
        }
        return resources.get(type + "/" + id);
    }

    private JsonObject related(JsonObject resource, String relationship) {
        JsonValue relationships = resource.get("relationships");
        JsonValue relation = relationships == null ? null : relationships.asObject().get(relationship);
        JsonValue data = relation == null ? null : relation.asObject().get("data");
        if (data == null || !data.isObject()) {
            return null;
        }
        return find(data.asObject().getString("type", ""), data.asObject().getString("id", ""));
    }

    /** The resource with every resource it reaches through relationships in `included`. */
    private JsonObject document(JsonObject primary) {
        Map<String, JsonObject> included = new LinkedHashMap<>();
        String primaryKey = primary.getString("type", "") + "/" + primary.getString("id", "");
        Deque<JsonObject> todo = new ArrayDeque<>(List.of(primary));
        while (!todo.isEmpty()) {
            JsonValue relationships = todo.pop().get("relationships");
            if (relationships == null || !relationships.isObject()) {
                continue;
            }
            for (JsonObject.Member member : relationships.asObject()) {
                JsonValue data = member.getValue().asObject().get("data");
                List<JsonValue> refs = data == null || data.isNull() ? List.of()
                        : data.isArray() ? data.asArray().values() : List.of(data);
                for (JsonValue ref : refs) {
                    String key = ref.asObject().getString("type", "") + "/" + ref.asObject().getString("id", "");
                    if (!key.equals(primaryKey) && !included.containsKey(key)) {
                        JsonObject resource = find(ref.asObject().getString("type", ""), ref.asObject().getString("id", ""));
                        if (resource != null) {
                            included.put(key, resource);
                            todo.push(resource);
                        }
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        included.values().forEach(list::add);
        return new JsonObject().add("data", primary).add("included", list);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return Json.parse(reader).asObject();
        }
    }

    private static JsonObject error(int status, String title) {
        return new JsonObject().add("errors", new JsonArray().add(
                new JsonObject().add("status", String.valueOf(status)).add("title", title)));
    }

    static void sendJson(HttpExchange exchange, int status, String contentType, JsonObject body) throws IOException {
        send(exchange, status, contentType, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
