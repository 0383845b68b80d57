package vpn

import android.content.Context
import android.util.Log

import com.am.privatevpn.utils.Constant
import com.am.privatevpn.utils.SharedPreferencesUtils

import de.blinkt.openvpn.core.j_2

/**
 * Starts the tunnel to the server the home page picked, with the apps listed on the all-apps page
 * (NOTAPP_PROXY, comma-separated package names) left out of it.
 */
object ExcludedAppList {
    private const val TAG = "ExcludedAppList"
    private var serverName = ""
    private var serverIp = ""
    private var serverPort = ""

    /**
     * True once start has handed a tunnel to the VPN core; it stays set after the tunnel stops,
     * so callers pair it with a check of the live VPN network.
     */
    var enabled = false
        private set

    /**
     * Keeps the server for the next start; port is one entry of the server's comma-separated port
     * list, as numeric text.
     */
    fun saveServer(context: Context, name: String, ip: String, port: String) {
        serverName = name
        serverIp = ip
        serverPort = port
    }

    /**
     * Reads the saved exclusions (empty entries left by the list edits are skipped) and starts the
     * tunnel; the VPN core returns at once and reports its states on its own.
     */
    fun start(context: Context?) {
        val excluded = SharedPreferencesUtils.getString(Constant.NOTAPP_PROXY, "")
            .split(",").filter { it.isNotEmpty() }
        Log.d(TAG, "start $serverName $serverIp:$serverPort excluded=$excluded")
        j_2.start(context, serverIp, serverPort.toInt(), excluded)
        enabled = true
    }
}
