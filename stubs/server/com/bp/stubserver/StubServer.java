// Stand-in for the app's content server: answers the app's GET requests from a data folder (JSON files and files/).
package com.bp.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private final HttpServer server;
    private final File dataDir;
    private final String base;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new RuntimeException("stub server could not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        start(port, dir);
        System.out.println("stub server on http://localhost:" + port + "/ serving " + dir.getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("files/")) {
                File f = new File(new File(dataDir, "files"), path.substring(6));
                if (path.contains("..") || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            String result;
            switch (path) {
                case "version":
                    need(q, "pkgName", "versionCode");
                    Matcher m = Pattern.compile("\"versionCode\"\\s*:\\s*(\\d+)").matcher(read("version.json"));
                    long latest = m.find() ? Long.parseLong(m.group(1)) : 0;
                    result = "{\"hasNew\":" + (Long.parseLong(q.get("versionCode")) < latest) + "}";
                    break;
                case "recommend":
                    need(q, "type", "pkgName");
                    List<String> others = new ArrayList<>();
                    for (String item : items(read("recommend.json"))) {
                        if (!hasPkg(item, q.get("pkgName"))) others.add(item);
                    }
                    result = "[" + String.join(",", others) + "]";
                    break;
                case "more":
                case "wallpapers":
                    need(q, "type", "pkgName");
                    result = read(path + ".json");
                    break;
                case "resources":
                    need(q, "type");
                    if (!q.get("type").equals("0") && !q.get("type").equals("1")) throw new IllegalArgumentException();
                    result = read(q.get("type").equals("0") ? "icons.json" : "wallpapers.json");
                    break;
                case "notify":
                case "location":
                    result = read(path + ".json");
                    break;
                case "weather":
                    need(q, "city");
                    send(ex, 200, "application/json", read("weather.json").getBytes(StandardCharsets.UTF_8));
                    return;
                case "theme":
                    need(q, "pkgName");
                    for (String item : items(read("themes.json"))) {
                        if (hasPkg(item, q.get("pkgName"))) {
                            reply(ex, "{\"code\":0,\"msg\":\"ok\",\"result\":" + item + "}");
                            return;
                        }
                    }
                    reply(ex, "{\"code\":2,\"msg\":\"not found\",\"result\":null}");
                    return;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            reply(ex, "{\"code\":0,\"msg\":\"ok\",\"result\":" + result + "}");
        } catch (IllegalArgumentException e) {
            reply(ex, "{\"code\":1,\"msg\":\"bad request\",\"result\":null}");
        } catch (NoSuchFileException e) {
            reply(ex, "{\"code\":2,\"msg\":\"no data\",\"result\":null}");
        }
    }

    private static void need(Map<String, String> q, String... names) {
        for (String n : names) {
            if (q.get(n) == null || q.get(n).isEmpty()) throw new IllegalArgumentException(n);
        }
    }

    private String read(String name) throws IOException {
        String s = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return s.replace("{base}", base).trim();
    }

    private static boolean hasPkg(String item, String pkg) {
        return Pattern.compile("\"pkgName\"\\s*:\\s*\"" + Pattern.quote(pkg) + "\"").matcher(item).find();
    }

    /** The top-level elements of a JSON array, as text. */
    private static List<String> items(String array) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = -1;
        boolean inString = false;
        for (int i = 0; i < array.length(); i++) {
            char c = array.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                if (depth++ == 1) start = i;
            } else if (c == '}' || c == ']') {
                if (--depth == 1) out.add(array.substring(start, i + 1));
            }
        }
        return out;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
