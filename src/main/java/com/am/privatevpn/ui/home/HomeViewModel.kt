/*
 * Holds the home screen's server details and VPN connection state as LiveData that the UI
 * observes. fetchData reads the saved server entry through SharedPreferencesUtils and publishes it
 * with setValue, so it must be called on the main thread. VPN state comes in through one
 * VpnStatus.StateListener that updateConnectionResult registers and removeStateListener
 * unregisters. Its callback publishes with postValue, so it may run on any thread. Each callback
 * also rewrites the global mConnected flag and the public connected and exiting fields.
 */
package com.am.privatevpn.ui.home

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.am.privatevpn.mConnected
import com.am.privatevpn.selectServicesIP_Positon
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.proxyvpn.securitynet.R
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "HomeViewModel"

    private val _ip_country_name_text = MutableLiveData<String>()
    private val _ip_name_text = MutableLiveData<String>()
    private val _ip_address_text = MutableLiveData<String>()
    private val _ip_port_text = MutableLiveData<String>()
    /**
     * Delay that is shown to the user; it can be a configured value instead of the measured one
     * (see fetchData).
     */
    private val _ip_delay_text = MutableLiveData<Long>()
    /**
     * Measured delay, always published unchanged next to the shown one.
     */
    private val _ip_delay_true_text = MutableLiveData<Long>()
    private val _ip_timeout = MutableLiveData<Int>()

    val ipCountryNameText: LiveData<String> get() = _ip_country_name_text
    val ipNameText: LiveData<String> get() = _ip_name_text
    val ipAddressText: LiveData<String> get() = _ip_address_text
    val ipPortText: LiveData<String> get() = _ip_port_text
    val ipDelayText: LiveData<Long> get() = _ip_delay_text
    val ipDelayTrueText: LiveData<Long> get() = _ip_delay_true_text
    val ipTimeout: LiveData<Int> get() = _ip_timeout

    private val _vpn_status_conn = MutableLiveData<Boolean>()
    private val _vpn_status_disconn = MutableLiveData<Boolean>()

    private val _vpn_status_conn_fail = MutableLiveData<Boolean>()

    val vpnStatusConn: LiveData<Boolean> get() = _vpn_status_conn
    val vpnStatusDisConn: LiveData<Boolean> get() = _vpn_status_disconn
    val vpnStatusConnFail: LiveData<Boolean> get() = _vpn_status_conn_fail

    private val _vpn_status_text = MutableLiveData<String>()
    private val _vpn_status_text_id = MutableLiveData<Int>()
    val vpnStatusText: LiveData<String> get() = _vpn_status_text
    val vpnStatusTextId: LiveData<Int> get() = _vpn_status_text_id

    /**
     * Public and writable, but every state callback overwrites both flags from the state string.
     */
    var connected: Boolean = false
    var exiting: Boolean = false

    /**
     * Maps a state name to a string resource; any name not listed, "NOPROCESS" for example, falls
     * to unknown_state.
     */
    private fun getLocalizedState(state: String): Int {
        return when (state) {
            "CONNECTED" -> R.string.state_connected
            "RECONNECTING" -> R.string.state_reconnecting
            "AUTH_PENDING" -> R.string.state_auth_pending
            "EXITING" -> R.string.state_exiting
            "GET_CONFIG" -> R.string.state_get_config
            "CONNECTING" -> R.string.state_connecting
            "ASSIGN_IP" -> R.string.state_assign_ip
            "AUTH" -> R.string.state_auth
            "WAIT" -> R.string.state_wait
            "TCP_CONNECT" -> R.string.state_tcp_connect
            "ADD_ROUTES" -> R.string.state_add_routes
            "DISCONNECTED" -> R.string.state_disconnected
            "RESOLVE" -> R.string.state_resolve
            else -> R.string.unknown_state
        }
    }

    fun fetchData() {
        val currIpName: String = SharedPreferencesUtils.getString("ip_name")
        val currIpCountryName: String = SharedPreferencesUtils.getString("IPCOUNTRYNAME")
        val currIpAddress: String = SharedPreferencesUtils.getString("ip_address")
        val currIpPort: String = SharedPreferencesUtils.getString("ip_port")
        val currIpDelay: Long = SharedPreferencesUtils.getLong("ip_delay")
        // With no saved IPWEIGHT the default 1 is used, so the real delay is shown.
        val currIPWEIGHT: Int = SharedPreferencesUtils.getInt("IPWEIGHT", 1)
        val currFAKEDELAYTIME: Long = SharedPreferencesUtils.getLong("FAKEDELAYTIME", 1000L)
        val currIpTimeout: Int = SharedPreferencesUtils.getInt("IPTIMEOUT", 5000)

        Tools.log("fetchData selectServicesIP_Positon: ${selectServicesIP_Positon}")

        _ip_country_name_text.value = currIpCountryName
        _ip_name_text.value = currIpName
        _ip_address_text.value = currIpAddress
        _ip_port_text.value = currIpPort
        // With IPWEIGHT 1 the stored ip_delay is shown; with any other value, 2 for example,
        // FAKEDELAYTIME is shown instead, 1000 if it was never saved.
        _ip_delay_text.value = if (currIPWEIGHT == 1) currIpDelay else currFAKEDELAYTIME
        _ip_delay_true_text.value = currIpDelay
        _ip_timeout.value = currIpTimeout
    }

    /**
     * Calling with no argument posts false, which clears an earlier failure flag.
     */
    fun notifyConnectionFailed(isFail: Boolean = false) {
        _vpn_status_conn_fail.postValue(isFail)
    }

    /**
     * Kept in a field so that removeStateListener can pass the same instance that
     * updateConnectionResult added.
     */
    private var vpnStateListener: VpnStatus.StateListener = object : VpnStatus.StateListener {
        override fun updateState(
            state: String,
            logmessage: String?,
            localizedResId: Int,
            level: ConnectionStatus?,
            intent: Intent?
        ) {
            // All three flags come from the same state: "CONNECTED" sets only the connected flags,
            // "NOPROCESS" sets only exiting, and a state such as "CONNECTING" clears both.
            mConnected = state == "CONNECTED"
            connected = state == "CONNECTED"
            exiting = state == "NOPROCESS"

            _vpn_status_text.postValue(state)
            _vpn_status_text_id.postValue(localizedResId)
            Tools.logi("updateState: " + state + "  " + logmessage + " " + level + " ")

            // Posts the flags after the status text and resource id, so observers get state text
            // and booleans from the same callback.
            _vpn_status_conn.postValue(connected)
            _vpn_status_disconn.postValue(exiting)
        }

        // Connected-profile notifications are ignored here.
        override fun setConnectedVPN(uuid: String?) {}
    }

    fun removeStateListener() {
        VpnStatus.removeStateListener(vpnStateListener)
    }

    /**
     * Pair every call with removeStateListener, or the listener stays registered with VpnStatus
     * and keeps posting to this model.
     */
    fun updateConnectionResult() {
        VpnStatus.addStateListener(vpnStateListener)
    }
}
