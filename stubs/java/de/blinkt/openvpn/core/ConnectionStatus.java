// Stand-in for the OpenVPN core library (de.blinkt.openvpn.core, not served by any registry):
// the connection levels the tunnel stand-in reports to VpnStatus listeners.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
