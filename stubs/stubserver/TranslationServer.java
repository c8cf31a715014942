/*
 * Stand-in for the Accent translation service, which can't be had here: the service under {accentUrl}
 * that circumflex's AccentHttpService asks, as GET {accentUrl}/translations/{locale}, for one locale's
 * key/text table. It serves on loopback; each locale's table is the file stubs/translations/<locale>.json
 * (a flat JSON object of key to String.format pattern), and a locale without a file answers 404.
 */
package stubserver;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

public class TranslationServer {
    static final String TRANSLATIONS_PREFIX = "/translations/";
    private static final String FILE_SUFFIX = ".json";

    private final HttpServer server;
    /** locale -> its key/text table, as read from its file */
    private final Map<String, JsonObject> tables = new TreeMap<>();

    /**
     * Reads every <locale>.json of the directory; a file that is not a JSON object of strings fails here
     * rather than at the app's first request.
     */
    public TranslationServer(Path translationsDir) throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(translationsDir, "*" + FILE_SUFFIX)) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                tables.put(name.substring(0, name.length() - FILE_SUFFIX.length()), readTable(file));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public TranslationServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value of {accentUrl}. */
    public String accentUrl() {
        return "http://" + hostLiteral(server.getAddress().getAddress()) + ":" + server.getAddress().getPort();
    }

    /** The value of {accentLanguages}: the locales that have a file, comma-separated (e.g. "en,fr"). */
    public String languages() {
        return String.join(",", tables.keySet());
    }

    private static JsonObject readTable(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject table = Json.parse(reader).asObject();
            for (JsonObject.Member member : table) {
                if (!member.getValue().isString()) {
                    throw new IOException(file + ": the text of " + member.getName() + " is not a string");
                }
            }
            return table;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(TRANSLATIONS_PREFIX) || path.indexOf('/', TRANSLATIONS_PREFIX.length()) >= 0) {
            BackendServer.sendJson(exchange, 404, "application/json", error("Not found"));
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            exchange.getResponseHeaders().set("Allow", "GET");
            BackendServer.sendJson(exchange, 405, "application/json", error("Method not allowed"));
            return;
        }
        String locale = path.substring(TRANSLATIONS_PREFIX.length());
        JsonObject table = tables.get(locale);
        if (table == null) {
            BackendServer.sendJson(exchange, 404, "application/json", error("Unknown locale: " + locale));
        } else {
            BackendServer.sendJson(exchange, 200, "application/json; charset=utf-8", table);
        }
    }

    private static JsonObject error(String message) {
        return new JsonObject().add("error", message);
    }

    /** The bound loopback address as a URL host (an IPv6 literal in brackets). */
    static String hostLiteral(InetAddress address) {
        String host = address.getHostAddress();
        return host.indexOf(':') >= 0 ? "[" + host + "]" : host;
    }
}
