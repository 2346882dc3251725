// Stand-in for the helpdesk HTTP server behind YsfHttpClient (it can't be had here): plain HTTP on
// 127.0.0.1. It answers the paths the SDK calls from what it holds: app init records the app,
// custom fields and unread messages come from its tables, uploads are stored and served back
// under /files/, submitted work sheets and bot forms and closed sessions are kept. Each path
// maps to a Route; other parts add theirs with on(path, route).
package com.qiyukf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpdeskServer implements AutoCloseable {

    /** Answers a request: JSON text (see ok and fail), raw bytes, or null for HTTP 404. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        /** The raw path; a route registered as "/x/" gets every path under it. */
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;

        Request(String method, String path, String rawQuery, byte[] body) throws IOException {
            this.method = method;
            this.path = path;
            this.body = body;
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** appKey -> the app as its init sent it. */
    public final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    /** appKey -> its leave-message custom fields. */
    public final Map<String, JSONArray> customFields = new ConcurrentHashMap<>();
    /** conversationId -> its unread messages. */
    public final Map<String, JSONArray> unreadMessages = new ConcurrentHashMap<>();
    /** "<n>/<encoded name>" -> an uploaded file. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Submitted work sheets, in order. */
    public final List<JSONObject> workSheets = new CopyOnWriteArrayList<>();
    /** Bot form id -> its submitted form; a second submit of one form gets 415. */
    public final Map<Long, JSONObject> botForms = new ConcurrentHashMap<>();
    /** Closed session id -> the reason given. */
    public final Map<String, String> closedSessions = new ConcurrentHashMap<>();
    private final AtomicInteger fileNo = new AtomicInteger();
    private HttpServer server;

    public HelpdeskServer() {
        on("/webapi/sdk/initApp", request -> {
            JSONObject app = new JSONObject(request.query);
            apps.put(request.query.get("appKey"), app);
            return ok(app);
        });
        on("/webapi/user/getLeaveCustomfield", request -> ok(table(customFields, request.query.get("appKey"))));
        on("/webapi/user/unreadMessages", request -> ok(table(unreadMessages, request.query.get("conversationId"))));
        on("/webapi/user/upload", request -> {
            String name = fileNo.incrementAndGet() + "/" + UrlEncoder.encode(request.query.get("name"));
            files.put(name, request.body);
            return ok(new JSONObject().put("url", baseUrl() + "/files/" + name));
        });
        on("/webapi/user/worksheet/submit", request -> {
            workSheets.add(new JSONObject(new String(request.body, "UTF-8")));
            return ok(workSheets.size());
        });
        on("/webapi/user/botform/submit", request -> {
            JSONObject form = new JSONObject(new String(request.body, "UTF-8"));
            return botForms.putIfAbsent(form.getLong("id"), form) == null ? ok(form.getLong("id")) : fail(415);
        });
        on("/webapi/user/closeSession", request -> {
            closedSessions.put(request.query.get("sessionId"), request.query.get("reason"));
            return ok(request.query.get("sessionId"));
        });
        on("/files/", request -> files.get(request.path.substring("/files/".length())));
    }

    public HelpdeskServer on(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    public static String ok(Object result) throws Exception {
        return new JSONObject().put("code", 200).put("result", result).toString();
    }

    public static String fail(int code) throws Exception {
        return new JSONObject().put("code", code).toString();
    }

    private static JSONArray table(Map<String, JSONArray> table, String key) {
        JSONArray rows = key == null ? null : table.get(key);
        return rows == null ? new JSONArray() : rows;
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. */
    public HelpdeskServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Route route = routes.get(path);
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (route == null && entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                }
            }
            Object answer = null;
            int status = 404;
            if (route != null) {
                answer = route.answer(new Request(exchange.getRequestMethod(), path,
                        exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody())));
                status = answer == null ? 404 : 200;
            }
            byte[] body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json");
            send(exchange, status, body);
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
