// Stand-in for the app's API server (the host privatevpn.api.url names). POST /qu answers the server
// list (CountryIpInfo, status 200) from data/servers.json; POST /4rag/C1 (ad values) and /gip/o/kfvr
// (connection reports) answer a ReportResponse with status 200 and keep the JSON they received, in
// memory and appended to target/stand-in-reports.log. Bodies travel in the app's TransportCipher encoding.
package stubs.servers;

import com.am.privatevpn.utils.TransportCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves on the loopback address at a port the system picks, so url() is known only after
 * construction; each path runs handle(), which decrypts the POST body, keeps it only for the two
 * report paths, and answers a fixed encrypted text whatever the body held, or 400 with the
 * exception text on any failure.
 */
public final class ApiStandIn {
    public final List<String> adValues = new CopyOnWriteArrayList<>();
    public final List<String> connectionReports = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final String list;
    private final Path log;

    public ApiStandIn(JsonArray servers, Path log) throws IOException {
        JsonArray data = new JsonArray();
        for (int i = 0; i < servers.size(); i++) {
            JsonObject s = servers.get(i).getAsJsonObject().deepCopy();
            s.remove("listen"); // which ports the VPN stand-in opens; not part of the answer
            data.add(s);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", data);
        list = answer.toString();
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/qu", ex -> handle(ex, null, list));
        server.createContext("/4rag/C1", ex -> handle(ex, adValues, "{\"status\":200}"));
        server.createContext("/gip/o/kfvr", ex -> handle(ex, connectionReports, "{\"status\":200}"));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex, List<String> kept, String answer) throws IOException {
        int code = 200;
        byte[] out;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new IllegalArgumentException("POST only");
            String json = TransportCipher.toText(TransportCipher.decrypt(ex.getRequestBody().readAllBytes()));
            if (kept != null) {
                kept.add(json);
                Files.createDirectories(log.getParent());
                Files.writeString(log, ex.getRequestURI().getPath() + " " + json + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            out = TransportCipher.toBase64(TransportCipher.encrypt(answer.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
