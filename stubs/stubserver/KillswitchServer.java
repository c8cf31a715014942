/*
 * Stand-in for the kill-switch service, which can't be had here: the service gokillswitch's Killswitch
 * asks, as GET {url}/killswitch?key={apiKey}&version={versionName} with the device language as
 * Accept-Language, what the running app version must do. It serves on loopback and answers
 * {"action": "ok|alert|kill", "message": "...", "buttons": [{"type": "cancel|url", "label": "...", "url": "..."}]}
 * from the rules in stubs/killswitch-rules.json (which versions, and optionally which api key, get
 * which answer; the file's "_about" tells how they read).
 */
package stubserver;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class KillswitchServer {
    static final String CHECK_PATH = "/killswitch";
    private static final Set<String> ACTIONS = Set.of("ok", "alert", "kill");
    private static final Set<String> BUTTON_TYPES = Set.of("cancel", "url");

    private final HttpServer server;
    private final List<JsonObject> rules = new ArrayList<>();
    private final JsonObject defaultRule;
    /** Each check received: key, version and language, as the app sent them. */
    private final List<JsonObject> checks = new CopyOnWriteArrayList<>();

    /** Reads the rules; a rule with an unknown action or button type fails here rather than at a check. */
    public KillswitchServer(Path rulesFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(rulesFile, StandardCharsets.UTF_8)) {
            JsonObject data = Json.parse(reader).asObject();
            for (JsonValue rule : data.get("rules").asArray()) {
                rules.add(validate(rule.asObject()));
            }
            defaultRule = validate(data.get("default").asObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public KillswitchServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The kill-switch url the app must be given (Killswitch appends /killswitch). */
    public String url() {
        return "http://" + TranslationServer.hostLiteral(server.getAddress().getAddress()) + ":" + server.getAddress().getPort();
    }

    /** The checks received so far, oldest first. */
    public List<JsonObject> checks() {
        return checks;
    }

    private static JsonObject validate(JsonObject rule) {
        String action = rule.getString("action", "").toLowerCase(Locale.ROOT);
        if (!ACTIONS.contains(action)) {
            throw new IllegalArgumentException("Unknown kill-switch action in rule " + rule);
        }
        JsonValue buttons = rule.get("buttons");
        if (buttons != null) {
            for (JsonValue button : buttons.asArray()) {
                if (!BUTTON_TYPES.contains(button.asObject().getString("type", "").toLowerCase(Locale.ROOT))) {
                    throw new IllegalArgumentException("Unknown kill-switch button type in rule " + rule);
                }
            }
        }
        return rule;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(CHECK_PATH)) {
            BackendServer.sendJson(exchange, 404, "application/json", error("Not found"));
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            exchange.getResponseHeaders().set("Allow", "GET");
            BackendServer.sendJson(exchange, 405, "application/json", error("Method not allowed"));
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String key = query.get("key");
        String version = query.get("version");
        if (key == null || key.isEmpty() || version == null || version.isEmpty()) {
            BackendServer.sendJson(exchange, 400, "application/json", error("key and version are required"));
            return;
        }
        String language = language(exchange.getRequestHeaders().getFirst("Accept-Language"));
        checks.add(new JsonObject().add("key", key).add("version", version)
                .add("language", language == null ? Json.NULL : Json.value(language)));
        BackendServer.sendJson(exchange, 200, "application/json; charset=utf-8", answer(ruleFor(key, version), language));
    }

    /** The first rule whose conditions all hold, else the default one. */
    private JsonObject ruleFor(String key, String version) {
        for (JsonObject rule : rules) {
            String apiKey = rule.getString("apiKey", null);
            String exact = rule.getString("version", null);
            String prefix = rule.getString("versionPrefix", null);
            String below = rule.getString("versionBelow", null);
            if ((apiKey == null || apiKey.equals(key))
                    && (exact == null || exact.equals(version))
                    && (prefix == null || version.startsWith(prefix))
                    && (below == null || compareVersions(version, below) < 0)) {
                return rule;
            }
        }
        return defaultRule;
    }

    private static JsonObject answer(JsonObject rule, String language) {
        JsonObject answer = new JsonObject().add("action", rule.getString("action", "").toLowerCase(Locale.ROOT));
        JsonValue message = rule.get("message");
        if (message != null) {
            answer.add("message", text(message, language));
        }
        JsonValue buttons = rule.get("buttons");
        if (buttons != null) {
            JsonArray list = new JsonArray();
            for (JsonValue value : buttons.asArray()) {
                JsonObject button = value.asObject();
                JsonObject out = new JsonObject()
                        .add("type", button.getString("type", "").toLowerCase(Locale.ROOT))
                        .add("label", text(button.get("label"), language));
                if (button.get("url") != null) {
                    out.add("url", button.getString("url", null));
                }
                list.add(out);
            }
            answer.add("buttons", list);
        }
        return answer;
    }

    /** One text, or the text of the language from an object of texts by language (else its first). */
    private static String text(JsonValue value, String language) {
        if (value == null || value.isNull()) {
            return null;
        }
        if (value.isString()) {
            return value.asString();
        }
        JsonObject byLanguage = value.asObject();
        JsonValue text = language == null ? null : byLanguage.get(language);
        if (text == null) {
            text = byLanguage.iterator().next().getValue();
        }
        return text.asString();
    }

    /** The primary language of the first entry of an Accept-Language header ("fr-CA;q=0.8" gives "fr"). */
    private static String language(String acceptLanguage) {
        if (acceptLanguage == null || acceptLanguage.isBlank()) {
            return null;
        }
        String first = acceptLanguage.split(",")[0].split(";")[0].trim();
        return first.split("[-_]")[0].toLowerCase(Locale.ROOT);
    }

    /**
     * Compares dotted versions part by part: numeric parts as numbers, other parts as text, a missing
     * part as 0 (so 0.9 = 0.9.0 < 0.9.5 < 0.10).
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            String l = i < left.length ? left[i] : "0";
            String r = i < right.length ? right[i] : "0";
            int result = l.matches("\\d+") && r.matches("\\d+")
                    ? new BigInteger(l).compareTo(new BigInteger(r))
                    : l.compareTo(r);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length == 2 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    private static JsonObject error(String message) {
        return new JsonObject().add("error", message);
    }
}
