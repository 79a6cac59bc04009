/*
 * Stand-in for the epark server (the real one cannot be had): a plain HTTP server on 127.0.0.1 built on the JDK's
 * com.sun.net.httpserver. It answers the paths the app calls in the envelope RequsetImpl reads,
 * {"error":{"returnCode":..,"returnMessage":..,"returnUserMessage":..},"data":..}, computing each answer from the
 * request and the state it keeps in memory. One server serves the whole test JVM; the app finds it through the
 * system property epark.server, set here before the app's AppConfig is first read.
 */
package com.lordator.epark.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** A request the app made: its path and parameters. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** An answer with a non-zero returnCode. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Thrown by a route to leave the request to the next module serving the same path. */
    static final RuntimeException PASS = new RuntimeException("pass", null, false, false) {
    };

    /** Answers one path: returns the data, or throws Fail (or PASS). */
    interface Route {
        Object handle(Map<String, String> params);
    }

    private static StandInServer instance;

    private final HttpServer http;
    private final Map<String, List<Route>> routes = new HashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** Uploaded files kept by a route: address (path under the server) → bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** The file parts of the request being handled: file name → bytes. */
    private Map<String, byte[]> uploaded = new HashMap<>();
    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Accounts accounts = new Accounts();
    private final Personal personal = new Personal();
    private final Parking parking = new Parking();
    private final Payments payments = new Payments();
    private final Shop shop = new Shop();
    private final Orders orders = new Orders();
    private final Invoices invoices = new Invoices();
    private final Messages messages = new Messages();
    private final NewPark newPark = new NewPark();
    private final Module[] modules = {accounts, personal, parking, payments, shop, orders, invoices, messages, newPark};

    /** The one server of this JVM, started on first use. */
    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.setProperty("epark.server", url());
        try (Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Module module : modules) {
            module.server = this;
            module.register();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets all state and recorded calls (between tests). */
    public synchronized void reset() {
        calls.clear();
        files.clear();
        for (Module module : modules) {
            module.reset();
        }
    }

    /** A list from the seed file (what the app only reads: lots, stores, goods...), as a fresh copy. */
    public JsonArray seed(String name) {
        return seed.getAsJsonArray(name).deepCopy();
    }

    public Accounts accounts() {
        return accounts;
    }

    public Personal personal() {
        return personal;
    }

    public Parking parking() {
        return parking;
    }

    public Payments payments() {
        return payments;
    }

    public Shop shop() {
        return shop;
    }

    public Orders orders() {
        return orders;
    }

    public Invoices invoices() {
        return invoices;
    }

    public Messages messages() {
        return messages;
    }

    public NewPark newPark() {
        return newPark;
    }

    /** The calls made to a path, oldest first. */
    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** Adds a route; several modules may serve one path (a payment of any kind), each passing what is not its own. */
    void route(String path, Route route) {
        routes.computeIfAbsent(path, k -> new ArrayList<>()).add(route);
    }

    /** Serves every path under a prefix with the module's own handler (an API with another envelope). */
    void context(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    /** Keeps a file of the request being handled, by its file name, and serves it at the address. */
    void keep(String fileName, String address) {
        files.put(address, uploaded.get(fileName));
    }

    /** Records a call served by a module's own handler. */
    void record(String path, Map<String, String> params) {
        calls.add(new Call(path, params));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> params = parse(exchange, parts);
        calls.add(new Call(path, params));
        byte[] file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file != null) {
            send(exchange, 200, "application/octet-stream", file);
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 404;
        body.put("error", error(404, "no such path: " + path));
        for (Route route : routes.getOrDefault(path, new ArrayList<Route>())) {
            try {
                Object data;
                synchronized (this) {
                    uploaded = parts;
                    data = route.handle(params);
                }
                body.put("error", error(0, "成功"));
                body.put("data", data);
            } catch (Fail fail) {
                body.put("error", error(fail.code, fail.getMessage()));
            } catch (RuntimeException e) {
                if (e != PASS) {
                    throw e;
                }
                continue;
            }
            status = 200;
            break;
        }
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the status and the bytes (none: no body) of the given content type. */
    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("returnCode", code);
        error.put("returnMessage", message);
        error.put("returnUserMessage", message);
        return error;
    }

    /**
     * Query string and form or multipart body, as name → value (a file part gives its file name, and its bytes go
     * into files; a repeated part, its values joined by commas).
     */
    private static Map<String, String> parse(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(boundary)) {
                int nameAt = part.indexOf("name=\"");
                int headEnd = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || headEnd < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                int fileAt = part.indexOf("filename=\"");
                byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String value;
                if (fileAt >= 0 && fileAt < headEnd) {
                    value = part.substring(fileAt + 10, part.indexOf('"', fileAt + 10));
                    files.put(value, content);
                } else {
                    value = new String(content, StandardCharsets.UTF_8);
                }
                params.merge(name, value, (first, next) -> first + "," + next);
            }
        } else {
            decode(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
