// Stand-in for the OpenVPN core library (de.blinkt.openvpn.core, not served by any registry; the
// tunnel is a device): starts and stops the one tunnel (see OpenVpnTunnel) under the callers' names.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public class j_2 {

    private static OpenVpnTunnel current;

    /**
     * Starts a tunnel to ip:port, leaving out the given packages; returns at once, the states
     * reach the VpnStatus listeners on the main looper. A tunnel already up is stopped first.
     */
    public static synchronized void start(Context context, String ip, int port, Collection<String> disallowedPackages) {
        if (current != null) {
            current.stop();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        current = new OpenVpnTunnel(app, ip, port,
                disallowedPackages == null ? new ArrayList<String>() : new ArrayList<>(disallowedPackages));
        current.start();
    }

    /** Stops the tunnel, if one is up, and reports the disconnected state. */
    public static synchronized void d() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }
}
