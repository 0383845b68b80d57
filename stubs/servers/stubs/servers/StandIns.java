// Starts and stops the stand-in servers (API, IP lookup, VPN servers; see each class) and points the
// app's address settings at them: privatevpn.api.url, privatevpn.ipapi.url, privatevpn.default.server
// and firebase.remoteconfig.file (the Firebase Remote Config stand-in reads data/remote-config.json).
// Tests call start() before the app is created (e.g. in @BeforeClass); a second start() is a no-op.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StandIns {
    public static final Path DATA = Paths.get("stubs/servers/data");
    public static JsonArray servers;
    public static ApiStandIn api;
    public static IpLookupStandIn ipLookup;
    public static VpnStandIn vpn;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        if (api != null) return;
        servers = new Gson().fromJson(Files.readString(DATA.resolve("servers.json")), JsonArray.class);
        api = new ApiStandIn(servers, Paths.get("target/stand-in-reports.log"));
        ipLookup = new IpLookupStandIn(new Gson().fromJson(Files.readString(DATA.resolve("ip-table.json")), JsonArray.class));
        vpn = new VpnStandIn(servers);
        System.setProperty("privatevpn.api.url", api.url());
        System.setProperty("privatevpn.ipapi.url", ipLookup.url());
        System.setProperty("firebase.remoteconfig.file", DATA.resolve("remote-config.json").toAbsolutePath().toString());
        // The first-launch default server: the list's server that listens on the default ports 1194,7983.
        for (JsonElement s : servers) {
            if (s.getAsJsonObject().get("port").getAsString().equals("1194,7983")) {
                System.setProperty("privatevpn.default.server", s.getAsJsonObject().get("ip").getAsString());
            }
        }
    }

    // The address settings keep pointing at the closed ports, so nothing reaches the real hosts.
    public static synchronized void stop() throws IOException {
        if (api == null) return;
        api.stop();
        ipLookup.stop();
        vpn.stop();
        api = null;
    }
}
