// Stand-in for the OpenVPN core library (de.blinkt.openvpn.core, not served by any registry; the
// tunnel is a device): one tunnel to a server's ip:port over a real TCP connection. It walks the
// VpnStatus listeners through the connecting states to CONNECTED, then once a second writes a
// packet, reads its echo back and sends the "connectionState" local broadcast with the time and
// the bytes really exchanged. When nothing answers it stays at RECONNECTING and tries again.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

class OpenVpnTunnel implements Runnable {
    private static final String TAG = "OpenVpnTunnel";
    static final String CONNECTION_STATE = "connectionState";
    static final int CONNECT_TIMEOUT_MS = 3000;
    static final int READ_TIMEOUT_MS = 3000;
    static final int RETRY_DELAY_MS = 2000;
    static final int PACKET_SIZE = 512;

    private final Context context;
    private final String ip;
    private final int port;
    /** The apps left out of this tunnel. */
    private final List<String> disallowedPackages;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private volatile boolean stopped;
    private Socket socket;
    private Thread thread;

    private long bytesIn;
    private long bytesOut;
    private long lastReceiveNanos;

    OpenVpnTunnel(Context context, String ip, int port, List<String> disallowedPackages) {
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.disallowedPackages = disallowedPackages;
    }

    void start() {
        Log.i(TAG, "start " + ip + ":" + port + ", apps left out: " + disallowedPackages);
        thread = new Thread(this, "openvpn-tunnel-" + ip + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** Closes the connection and reports EXITING, then NOPROCESS. */
    void stop() {
        synchronized (this) {
            stopped = true;
            closeSocket();
        }
        if (thread != null) {
            thread.interrupt();
        }
        Log.i(TAG, "stop " + ip + ":" + port);
        mainHandler.post(() -> {
            VpnStatus.updateState("EXITING", "", resId("EXITING"), ConnectionStatus.LEVEL_NOTCONNECTED);
            VpnStatus.setConnectedVPN(null);
            VpnStatus.updateState("NOPROCESS", "", resId("NOPROCESS"), ConnectionStatus.LEVEL_NOTCONNECTED);
        });
    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                state("RESOLVE", ip, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                InetAddress address = InetAddress.getByName(ip);
                state("TCP_CONNECT", address.getHostAddress() + ":" + port,
                        ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                Socket s = new Socket();
                synchronized (this) {
                    if (stopped) {
                        return;
                    }
                    socket = s;
                }
                // This is a plain TCP connection that any echoing listener satisfies, with no
                // OpenVPN handshake, authentication or encryption as in the library.
                s.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                s.setSoTimeout(READ_TIMEOUT_MS);
                state("WAIT", "", ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
                exchange(s);
                long connectedNanos = System.nanoTime();
                state("CONNECTED", "Connected to " + ip + ":" + port, ConnectionStatus.LEVEL_CONNECTED);
                String uuid = ip + ":" + port;
                mainHandler.post(() -> {
                    if (!stopped) {
                        VpnStatus.setConnectedVPN(uuid);
                    }
                });

                long tickNanos = System.nanoTime();
                long tickIn = bytesIn;
                long tickOut = bytesOut;
                while (!stopped) {
                    Thread.sleep(1000);
                    exchange(s);
                    long now = System.nanoTime();
                    double seconds = Math.max(now - tickNanos, 1) / 1e9;
                    broadcast(now - connectedNanos, now,
                            (long) ((bytesIn - tickIn) / seconds), (long) ((bytesOut - tickOut) / seconds));
                    tickNanos = now;
                    tickIn = bytesIn;
                    tickOut = bytesOut;
                }
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                synchronized (this) {
                    closeSocket();
                }
                if (stopped) {
                    return;
                }
                Log.i(TAG, ip + ":" + port + " does not answer: " + e);
                state("RECONNECTING", String.valueOf(e.getMessage()),
                        ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /** Writes one packet and reads its echo back; the bytes are counted as they pass. */
    private void exchange(Socket s) throws IOException {
        // The byte counts come only from these echo packets, not from device traffic as in the
        // library, so each total grows by 512 bytes per second while connected.
        byte[] packet = new byte[PACKET_SIZE];
        random.nextBytes(packet);
        OutputStream out = s.getOutputStream();
        out.write(packet);
        out.flush();
        bytesOut += packet.length;
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] echo = new byte[packet.length];
        int got = 0;
        while (got < echo.length) {
            int n = in.read(echo, got, echo.length - got);
            if (n < 0) {
                throw new IOException("connection closed by the server");
            }
            got += n;
            bytesIn += n;
            lastReceiveNanos = System.nanoTime();
        }
        if (!Arrays.equals(packet, echo)) {
            throw new IOException("the server's answer is not the packet sent");
        }
    }

    private void broadcast(long connectedNanos, long now, long rateIn, long rateOut) {
        if (stopped) {
            return;
        }
        long connectedMs = connectedNanos / 1_000_000L;
        long secs = connectedMs / 1000;
        Intent intent = new Intent(CONNECTION_STATE);
        intent.putExtra("duration",
                String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, (secs / 60) % 60, secs % 60));
        intent.putExtra("lastPacketReceive", String.valueOf((now - lastReceiveNanos) / 1_000_000_000L));
        intent.putExtra("byteIn", humanReadable(bytesIn) + " - " + humanReadable(rateIn) + "/s");
        intent.putExtra("byteOut", humanReadable(bytesOut) + " - " + humanReadable(rateOut) + "/s");
        intent.putExtra("liuliang", String.format(Locale.US, "%.2f", (bytesIn + bytesOut) / 1024.0));
        intent.putExtra("connTiem", connectedMs);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static String humanReadable(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
    }

    /** Hands a state to the listeners on the main looper, unless the tunnel was stopped by then. */
    private void state(String state, String message, ConnectionStatus level) {
        mainHandler.post(() -> {
            if (!stopped) {
                VpnStatus.updateState(state, message, resId(state), level);
            }
        });
    }

    /** The app's string for the state (state_connected, ...), or 0 when it has none. */
    private int resId(String state) {
        // The state's string is looked up by name in the app's resources and is 0 when missing,
        // while the library maps each state to a string resource of its own.
        return context.getResources().getIdentifier(
                "state_" + state.toLowerCase(Locale.ROOT), "string", context.getPackageName());
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
