/*
 * Stand-in for the app's server (Google Cloud Endpoints on App Engine, not in this repository): a
 * small HTTP server on 127.0.0.1 that serves the routes the six endpoint clients call,
 * <root>/<service>/v1/<method>[/<argument>], with the JSON of the clients' models (request bodies
 * may come gzipped). It keeps its records in memory while it runs. The key query parameter that
 * each call carries is passed through unchecked.
 */
package endpointserver;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.IOUtils;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class EndpointServer {

    private static final String ROOT = "/_ah/api/";
    private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;
    private final JsonFactory json = new JacksonFactory();
    private final Map<String, Map<String, GenericJson>> tables = new LinkedHashMap<String, Map<String, GenericJson>>();
    private final SecureRandom random = new SecureRandom();
    private long lastStamp = 0;

    /** Starts serving on 127.0.0.1 at the given port; 0 takes a free one. */
    public EndpointServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** The root URL for the app's setting (CloudEndpointUtils). */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    /** The records a service keeps, by their id (phone number, serial, admin key, or entry number). */
    public synchronized Map<String, GenericJson> table(String service) {
        Map<String, GenericJson> table = tables.get(service);
        if (table == null) {
            table = new LinkedHashMap<String, GenericJson>();
            tables.put(service, table);
        }
        return table;
    }

    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(ROOT.length()).split("/");
            if (parts.length < 3) {
                throw new Refused(404, "No such method");
            }
            Object answer = answer(parts[0], parts[2], parts.length > 3 ? parts[3] : null, readBody(exchange));
            reply = answer == null ? null : json.toString(answer);
        } catch (Refused e) {
            status = e.status;
            reply = "{\"error\":{\"code\":" + status + ",\"message\":" + json.toString(e.getMessage()) + "}}";
        } catch (RuntimeException e) {
            status = 400;
            reply = "{\"error\":{\"code\":400,\"message\":" + json.toString(String.valueOf(e)) + "}}";
        }
        if (reply == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    private GenericJson readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        IOUtils.copy(in, bytes);
        if (bytes.size() == 0) {
            return null;
        }
        return json.createJsonParser(new ByteArrayInputStream(bytes.toByteArray()), StandardCharsets.UTF_8)
                .parse(GenericJson.class);
    }

    private synchronized Object answer(String service, String method, String argument, GenericJson body)
            throws Refused {
        Map<String, GenericJson> table = table(service);
        if (service.equals("systemstatedataendpoint")) {
            if (method.equals("set")) {
                table.put(String.valueOf(body.get("serial")), body);
                return body;
            }
            if (method.equals("get") && table.containsKey(argument)) {
                return table.get(argument);
            }
            throw new Refused(404, "No system state " + argument);
        }
        if (service.equals("errordataendpoint") && method.equals("create")) {
            table.put(String.valueOf(table.size() + 1), body);
            System.out.println("Error log: " + body.get("log"));
            return body;
        }
        if (service.equals("admindataendpoint")) {
            return admin(table, method, body);
        }
        String id = body == null ? null
                : String.valueOf(body.get(service.equals("userdataendpoint") ? "phoneNumber" : "userPhoneNumber"));
        if (method.equals("create") || method.equals("set")) {
            if (table.containsKey(id)) {
                throw new Refused(409, id + " exists already");
            }
            return keep(table, id, body);
        } else if (method.equals("update")) {
            if (!table.containsKey(id)) {
                throw new Refused(404, id + " not found");
            }
            return keep(table, id, body);
        } else if (method.equals("get")) {
            return table.get(argument);
        } else if (method.equals("sync")) {
            long since = Long.parseLong(argument);
            List<GenericJson> items = new ArrayList<GenericJson>();
            for (GenericJson record : table.values()) {
                if (Long.parseLong(String.valueOf(record.get("timestamp"))) > since) {
                    items.add(record);
                }
            }
            GenericJson collection = new GenericJson();
            collection.put("items", items);
            return collection;
        }
        throw new Refused(404, "No such method " + method);
    }

    private Object admin(Map<String, GenericJson> table, String method, GenericJson body) throws Refused {
        if (method.equals("generateKeys")) {
            for (int i = 0; i < 5; i++) {
                StringBuilder key = new StringBuilder();
                for (int c = 0; c < 12; c++) {
                    key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
                }
                key.insert(6, '-');
                table.put(key.toString(), new GenericJson());
                System.out.println("Admin key: " + key);
            }
            return null;
        }
        if (method.equals("login") && body != null && table.containsKey(String.valueOf(body.get("secretKey")))) {
            return body;
        }
        throw new Refused(403, "Key not accepted");
    }

    /** Stamps the record with the server's time, later than any stamp before it, and keeps it. */
    private GenericJson keep(Map<String, GenericJson> table, String id, GenericJson record) {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        record.put("timestamp", String.valueOf(lastStamp));
        table.put(id, record);
        return record;
    }
}
