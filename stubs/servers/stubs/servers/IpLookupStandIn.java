// Stand-in for the IP-lookup service (the host privatevpn.ipapi.url names): GET /json answers the
// caller's address and GET /json/{ip} the given one, with the IpApi fields found in data/ip-table.json;
// an address the table does not hold answers status "fail".
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Every path under /json, including /json/ with nothing after it, falls back to the caller's
 * address; only the text after /json/ is taken as the address. Unknown addresses still get HTTP
 * 200, with status fail in the body.
 */
public final class IpLookupStandIn {
    private final Map<String, JsonObject> table = new HashMap<>();
    private final HttpServer server;

    public IpLookupStandIn(JsonArray rows) throws IOException {
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            table.put(row.get("query").getAsString(), row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/json", this::lookup);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void lookup(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String ip = path.startsWith("/json/") && path.length() > 6
                ? path.substring(6) : ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject answer;
        if (table.containsKey(ip)) {
            answer = table.get(ip).deepCopy();
            answer.addProperty("status", "success");
        } else {
            answer = new JsonObject();
            answer.addProperty("status", "fail");
            answer.addProperty("message", "unknown address");
            answer.addProperty("query", ip);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
