/*
 * A stand-in for the app's API server, which cannot be reached from this machine.
 *
 * It listens on 127.0.0.1 only and answers the few routes the app calls, from plain files in a
 * data folder (stubs/data by default):
 *
 *   GET  /api_new/address.jsp            address.xml (flat LOCAL_AREA..LOCAL_LON records)
 *   GET  /api/info?la=&lb=&deviceId=     the station in stations.tsv nearest to (la, lb)
 *   GET  /api/version, /api/popup, /api/event
 *                                        version.json, popup.json, event.json
 *   POST /api/setting                    form body kept as lastSetting(), answers resultCode 0
 *   GET  /files/<name>                   the file <dataDir>/files/<name>
 *
 * Anything else is 404. It uses only the JDK (no org.json), so it also runs inside a Robolectric
 * sandbox. Tests call start(dataDir) and stop(); main() runs it by hand.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubApiServer {

    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private volatile Map<String, String> lastSetting;

    private StubApiServer(HttpServer server, ExecutorService executor, Path dataDir) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 on a free port, serves from dataDir, and returns the running server. */
    public static StubApiServer start(File dataDir) throws IOException {
        Path root = dataDir.toPath().toAbsolutePath().normalize();
        if (!Files.isDirectory(root)) {
            throw new IOException("data folder not found: " + root);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        StubApiServer stub = new StubApiServer(http, pool, root);
        http.createContext("/", stub::handle);
        http.setExecutor(pool);
        http.start();
        return stub;
    }

    /** "http://127.0.0.1:<port>". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The form fields of the last POST /api/setting, or null if none has arrived yet. */
    public Map<String, String> lastSetting() {
        return lastSetting;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs on args[0] (default "stubs/data"), prints baseUrl, and keeps running. */
    public static void main(String[] args) throws IOException {
        String dir = args.length > 0 ? args[0] : "stubs/data";
        StubApiServer stub = start(new File(dir));
        System.out.println(stub.baseUrl());
        System.out.flush();
        // The server's dispatcher thread is not a daemon, so the process stays up until killed.
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "";

            if (method.equals("POST") && path.equals("/api/setting")) {
                handleSetting(ex);
            } else if (!method.equals("GET")) {
                sendText(ex, 404, "not found");
            } else if (path.equals("/api_new/address.jsp")) {
                sendFile(ex, dataDir.resolve("address.xml"), "text/xml; charset=UTF-8");
            } else if (path.equals("/api/info")) {
                handleInfo(ex);
            } else if (path.equals("/api/version")) {
                sendFile(ex, dataDir.resolve("version.json"), JSON);
            } else if (path.equals("/api/popup")) {
                sendFile(ex, dataDir.resolve("popup.json"), JSON);
            } else if (path.equals("/api/event")) {
                sendFile(ex, dataDir.resolve("event.json"), JSON);
            } else if (path.startsWith("/files/")) {
                handleStaticFile(ex, path.substring("/files/".length()));
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendText(ex, 500, "stub error: " + e);
        } finally {
            ex.close();
        }
    }

    private void handleInfo(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        double la;
        double lb;
        try {
            la = Double.parseDouble(query.getOrDefault("la", "").trim());
            lb = Double.parseDouble(query.getOrDefault("lb", "").trim());
        } catch (NumberFormatException e) {
            sendJson(ex, "{\"resultCode\":-1,\"resultMsg\":\"bad location\"}");
            return;
        }
        if (!Double.isFinite(la) || !Double.isFinite(lb)) {
            sendJson(ex, "{\"resultCode\":-1,\"resultMsg\":\"bad location\"}");
            return;
        }

        Path tsv = dataDir.resolve("stations.tsv");
        if (!Files.isRegularFile(tsv)) {
            sendText(ex, 404, "not found");
            return;
        }
        List<String> lines = Files.readAllLines(tsv, StandardCharsets.UTF_8);
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 1; i < lines.size(); i++) { // line 0 is the header
            String line = lines.get(i);
            if (line.isBlank()) continue;
            String[] cols = line.split("\t", -1);
            if (cols.length < 7) continue;
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(cols[2].trim());
                lng = Double.parseDouble(cols[3].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            double d = (lat - la) * (lat - la) + (lng - lb) * (lng - lb);
            if (d < bestDistance) {
                bestDistance = d;
                best = cols;
            }
        }
        if (best == null) {
            sendJson(ex, "{\"resultCode\":0,\"resultMsg\":\"OK\",\"searchResult\":[]}");
            return;
        }
        String[] keys = {"station", "viewStationName", "lat", "lng", "pm10_value", "pm25_value", "o3_value"};
        StringBuilder sb = new StringBuilder("{\"resultCode\":0,\"resultMsg\":\"OK\",\"searchResult\":[{");
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(jsonString(keys[i])).append(':').append(jsonString(best[i].trim()));
        }
        sb.append("}]}");
        sendJson(ex, sb.toString());
    }

    private void handleSetting(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = Collections.unmodifiableMap(parseForm(body));
        lastSetting = form;
        System.out.println("setting received: " + form);
        sendJson(ex, "{\"resultCode\":0,\"resultMsg\":\"OK\"}");
    }

    private void handleStaticFile(HttpExchange ex, String name) throws IOException {
        Path filesDir = dataDir.resolve("files").normalize();
        if (name.isEmpty() || name.contains("\\") || name.indexOf('\0') >= 0) {
            sendText(ex, 404, "not found");
            return;
        }
        for (String segment : name.split("/", -1)) {
            if (segment.equals("..")) {
                sendText(ex, 400, "bad path");
                return;
            }
        }
        Path target = filesDir.resolve(name).normalize();
        if (!target.startsWith(filesDir) || !target.startsWith(dataDir)) {
            sendText(ex, 400, "bad path");
            return;
        }
        sendFile(ex, target, contentTypeFor(target.getFileName().toString()));
    }

    // ---------------------------------------------------------------- helpers

    private static String contentTypeFor(String fileName) {
        String n = fileName.toLowerCase(Locale.ROOT);
        if (n.endsWith(".txt")) return "text/plain; charset=UTF-8";
        if (n.endsWith(".json")) return JSON;
        if (n.endsWith(".xml")) return "text/xml; charset=UTF-8";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /** Parses a=b&c=d (query string or form body), URL-decoding names and values as UTF-8. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                out.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // Malformed %-escape: keep the raw text rather than failing the request.
                out.put(key, value);
            }
        }
        return out;
    }

    private static String jsonString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private static void sendFile(HttpExchange ex, Path file, String contentType) throws IOException {
        if (!Files.isRegularFile(file)) {
            sendText(ex, 404, "not found");
            return;
        }
        send(ex, 200, contentType, Files.readAllBytes(file));
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, JSON, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
