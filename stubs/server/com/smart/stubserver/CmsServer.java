package com.smart.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the county CMS server (it cannot be had): answers the paths of the app's Retrofit
 * services on this machine (the address stubs/hosts gives the app's hosts) at the ports of BaseUrls (CMS 8201, upload 8205, MMP list 9090, MMP upload
 * 9091), and the wap page for a forgotten password. Its state lives in memory ({@link Store}), seeded
 * from stubs/server/data; every reply is computed from that state and what earlier requests changed.
 */
public final class CmsServer {

    public static final int[] PORTS = {8201, 8205, 9090, 9091};

    /** One parsed request: path without the "/v1_1/" prefix, query, form and multipart fields. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public final int port;

        Req(String path, int port) {
            this.path = path;
            this.port = port;
        }

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** A multipart file part. */
    public static final class Upload {
        public final String name;
        public final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** A reply sent as an HTML page instead of JSON (the app's wap pages). */
    public static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /** A route: returns the object to send as JSON (or an {@link Html} page). */
    public interface Route {
        Object handle(Req req);
    }

    private static CmsServer instance;

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer[] servers = new HttpServer[PORTS.length];

    private CmsServer(Store store) {
        this.store = store;
        Routes.register(this);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized CmsServer start() {
        if (instance == null) {
            CmsServer server = new CmsServer(new Store());
            server.listen();
            WeChatServer.listen();
            instance = server;
        }
        return instance;
    }

    /** The server with its state back at the seed (a fresh start of it), on the ports already open. */
    public static synchronized CmsServer restart() {
        if (instance != null) {
            instance = new CmsServer(new Store());
        }
        return start();
    }

    /** True once a server runs in this JVM. */
    public static synchronized boolean running() {
        return instance != null;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Route routeOf(String path) { return routes.get(path); }

    private void listen() {
        try {
            for (int i = 0; i < PORTS.length; i++) {
                final int port = PORTS[i];
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.media-portal.example"), port), 0);
                s.createContext("/", ex -> start().serve(ex, port));
                s.start();
                servers[i] = s;
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on the CMS ports", e);
        }
    }

    private void serve(HttpExchange ex, int port) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+(v1_1/+)?", "");
            Req req = new Req(path, port);
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
            } else if (ct != null && ct.startsWith("multipart/form-data")) {
                Multipart.parse(body, ct, req);
            }
            if (path.startsWith("files/")) {
                byte[] file = store.uploads.get(path.substring("files/".length()));
                if (file == null) {
                    code = 404;
                    out = new byte[0];
                } else {
                    out = file;
                    type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                }
            } else {
                Route route = routes.get(path);
                synchronized (store) { // one request at a time, and never while a test reads the state
                    Object reply = route == null ? Store.fail("no such path: " + path) : route.handle(req);
                    if (reply instanceof Html) {
                        type = "text/html; charset=utf-8";
                    }
                    out = (reply instanceof Html ? ((Html) reply).text : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
                }
                if (route == null) {
                    code = 404;
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            out = gson.toJson(Store.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
