package com.am.privatevpn.utils

import android.content.Context
import android.net.ConnectivityManager

class InternetConnection {
    /**
     * True when the device has an active network that is connected.
     */
    fun isAvailable(context: Context?): Boolean {
        val connectivity =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        return info?.isConnected ?: false
    }
}
