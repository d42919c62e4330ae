package com.jalmedor.peipei.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own server: answers the app's API paths (whatever the host) from
 * in-memory data seeded by seed.json, and serves stored files under /files/.
 */
public class LocalServer {
    /** One API path: returns the payload (results) or throws a Refusal. */
    public interface Handler {
        Object handle(Request r);
    }

    /** A refused request: errorCode (1, or 50 for "not signed in") and the message the app toasts. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final Users users;
    final Works works;
    final Messages messages;
    final Materials materials;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> raw = new HashSet<>();
    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private final String origin;
    private int uploads;

    private LocalServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        seed = seed("seed.json");
        users = new Users(this);
        new Settings(this);
        works = new Works(this);
        messages = new Messages(this);
        materials = new Materials(this);
        new Recording(this);
        new Follows(this);
        http.createContext("/", this::exchange);
    }

    public static LocalServer start() {
        try {
            LocalServer s = new LocalServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String origin() {
        return origin;
    }

    public void stop() {
        http.stop(0);
    }

    void on(String path, Handler h) {
        handlers.put(path, h);
    }

    /** A path answered with the handler's JSON as is, not in the envelope (an outside service's API). */
    void onRaw(String path, Handler h) {
        handlers.put(path, h);
        raw.add(path);
    }

    /** Serves the given file for every path under prefix. */
    void alias(String prefix, String name) {
        aliases.put(prefix, name);
    }

    /** Reads a part's seed file beside this class and generates the placeholder images it lists. */
    JsonObject seed(String name) throws IOException {
        JsonObject o = JsonParser.parseReader(new InputStreamReader(
                LocalServer.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8)).getAsJsonObject();
        if (o.has("images")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("images").entrySet()) {
                files.put(e.getKey(), png(e.getValue().getAsString()));
            }
        }
        return o;
    }

    static Refusal refuse(String msg) {
        return new Refusal(1, msg);
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Full URL of a served file name; URLs pass through. */
    String url(String name) {
        return name == null || name.startsWith("http") ? name : origin + "/files/" + name;
    }

    /** Serves data under /files/name. */
    void put(String name, byte[] data) {
        files.put(name, data);
    }

    /** Stores an upload and returns its URL. */
    String store(String filename, byte[] data) {
        int dot = filename.lastIndexOf('.');
        String name = "up" + (++uploads) + (dot < 0 ? "" : filename.substring(dot));
        files.put(name, data);
        return url(name);
    }

    private static byte[] png(String colour) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            String file = path.startsWith("/files/") ? path.substring(7) : null;
            for (Map.Entry<String, String> e : aliases.entrySet()) {
                file = path.startsWith(e.getKey()) ? e.getValue() : file;
            }
            if (file != null) {
                synchronized (this) {
                    out = files.get(file);
                }
                type = URLConnection.guessContentTypeFromName(file);
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                out = gson.toJson(reply(new Request(ex))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private synchronized JsonElement reply(Request r) {
        int code = 0;
        String msg = "";
        Object results = null;
        try {
            Handler h = handlers.get(r.path);
            if (h == null) {
                throw refuse("未知接口");
            }
            results = h.handle(r);
            if (raw.contains(r.path)) {
                return gson.toJsonTree(results);
            }
        } catch (Refusal e) {
            code = e.code;
            msg = e.getMessage();
        }
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorStr", msg);
        o.addProperty("resultCount", results == null ? 0 : results instanceof Collection
                ? ((Collection<?>) results).size() : results instanceof JsonArray ? ((JsonArray) results).size() : 1);
        o.add("results", gson.toJsonTree(results));
        o.addProperty("score", 0);
        return o;
    }
}
