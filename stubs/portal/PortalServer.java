// A small stand-in for the app's PHP portal (index.php), serving invented data from a JSON file; not the real server.
package stubs.portal;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class PortalServer {

    public static HttpServer start(String dataFile, int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        final JsonArray adverts = data.getAsJsonArray("adverts");
        final JsonArray items = data.getAsJsonArray("items");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/index.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                p.putAll(parse(body.hasNext() ? body.next() : ""));
                JsonObject reply = answer(p, adverts, items);
                byte[] bytes = new GsonBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    static JsonObject answer(Map<String, String> p, JsonArray adverts, JsonArray items) {
        String a = p.get("a");
        String cid = p.get("cid");
        JsonArray list = new JsonArray();
        if ("get_Advert".equals(a)) {
            for (JsonElement e : adverts) {
                if (field(e, "posid").equals(p.get("posid"))) list.add(e);
            }
        } else if ("get_Recomment".equals(a)) {
            for (JsonElement e : items) {
                JsonElement rec = e.getAsJsonObject().get("recommend");
                if (field(e, "cid").equals(cid) && rec != null && rec.getAsBoolean()) list.add(e);
            }
        } else if ("get_List".equals(a)) {
            int page = toInt(p.get("page")), size = toInt(p.get("pageSize")), index = 0;
            for (JsonElement e : items) {
                if (!field(e, "cid").equals(cid)) continue;
                if (index >= page * size && index < (page + 1) * size) list.add(e);
                index++;
            }
        } else if ("get_Content".equals(a)) {
            for (JsonElement e : items) {
                if (field(e, "cid").equals(cid) && field(e, "id").equals(p.get("id"))) {
                    return envelope("600", "ok", e);
                }
            }
            return envelope("601", "没有该内容", JsonNull.INSTANCE);
        } else {
            return envelope("602", "未知接口", JsonNull.INSTANCE);
        }
        return envelope("600", "ok", list);
    }

    static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("returnMsg", msg);
        o.add("data", data);
        return o;
    }

    static String field(JsonElement e, String name) {
        JsonElement v = e.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/portal/data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = start(file, port);
        System.out.println("Portal running at http://127.0.0.1:" + server.getAddress().getPort() + "/index.php");
    }
}
