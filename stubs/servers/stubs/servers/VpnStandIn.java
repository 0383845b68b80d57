// Stand-in for the VPN servers of the list: listens on the "listen" ports of data/servers.json at
// each server's 127.0.0.x address and echoes back the bytes the tunnel stand-in sends. Ports of the
// list not named under "listen" stay closed, so connecting to them is refused.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnStandIn {
    private final List<ServerSocket> listeners = new CopyOnWriteArrayList<>();
    private final List<Socket> tunnels = new CopyOnWriteArrayList<>();

    public VpnStandIn(JsonArray servers) throws IOException {
        for (JsonElement e : servers) {
            JsonObject s = e.getAsJsonObject();
            for (JsonElement port : s.getAsJsonArray("listen")) {
                ServerSocket listener = new ServerSocket();
                listener.setReuseAddress(true);
                try {
                    listener.bind(new InetSocketAddress(s.get("ip").getAsString(), port.getAsInt()));
                } catch (BindException busy) {
                    // Another run on this machine holds the port and echoes the same way.
                    System.err.println("VPN stand-in: " + s.get("ip").getAsString() + ":" + port + " " + busy.getMessage());
                    listener.close();
                    continue;
                }
                listeners.add(listener);
                daemon(() -> accept(listener));
            }
        }
    }

    public void stop() throws IOException {
        for (ServerSocket l : listeners) l.close();
        for (Socket t : tunnels) t.close();
    }

    private void accept(ServerSocket listener) {
        try {
            while (true) {
                Socket tunnel = listener.accept();
                tunnels.add(tunnel);
                daemon(() -> echo(tunnel));
            }
        } catch (IOException closed) {
            // stop() closed the listener
        }
    }

    private void echo(Socket tunnel) {
        try (Socket t = tunnel; InputStream in = t.getInputStream(); OutputStream out = t.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException gone) {
            // the tunnel hung up
        } finally {
            tunnels.remove(tunnel);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "vpn-stand-in");
        t.setDaemon(true);
        t.start();
    }
}
