// Stand-in for the HTTP-DNS servers (they can't be had here). It listens on 127.0.0.1 (any free
// port) and answers from its own table: GET /d?host=a,b gives [{"host","ips","ttl"}, ...] for each
// host that it holds; GET /servers gives {"mode", "servers"}: the servers it knows, itself first.
// The SDK asks it when the setting ysf.httpdns.servers (a system property) lists getAddress().
package com.qiyukf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsServer implements AutoCloseable {
    private final Map<String, JSONObject> table = new ConcurrentHashMap<>();
    private final HttpServer server;

    public HttpDnsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** "127.0.0.1:port", as the setting lists it. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a host to the table; a TTL of 0 marks its answer as one not to keep. */
    public HttpDnsServer put(String host, int ttl, String... ips) {
        table.put(host, new JSONObject().fluentPut("host", host)
                .fluentPut("ips", new JSONArray(Arrays.asList((Object[]) ips))).fluentPut("ttl", ttl));
        return this;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body = null;
        switch (exchange.getRequestURI().getPath()) {
            case "/d":
                JSONArray answers = new JSONArray();
                for (String host : query.getOrDefault("host", "").split(",")) {
                    if (table.containsKey(host)) {
                        answers.add(table.get(host));
                    }
                }
                body = answers.toJSONString();
                break;
            case "/servers":
                body = new JSONObject().fluentPut("mode", query.get("mode"))
                        .fluentPut("servers", new JSONArray().fluentAdd(getAddress())).toJSONString();
                break;
            default:
                break;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
