/*
 * Before each request, checks whether the active network offers a cellular, Wi-Fi or Ethernet
 * transport, shows a toast when it does not, and then lets the request proceed through the base
 * class. The check is recomputed on every call, so it reflects the network at the moment of each
 * request.
 */
package com.am.privatevpn.network

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.am.privatevpn.utils.Tools
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptorImpl(
    context: Context
) : ConnectivityInterceptor() {
    /**
     * Keeps the application context rather than the caller's, so holding the interceptor does not
     * keep an activity alive.
     */
    private val appContext = context.applicationContext
    private val isOnline: Boolean
        get() {
            val connectivityManager =
                appContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // Null capabilities, as when there is no active network, count as offline.
                if (networkCapabilities != null) {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } else false
            } else TODO("VERSION.SDK_INT < M")
        }

    @SuppressLint("LongLogTag")
    override fun intercept(chain: Interceptor.Chain): Response {
        // Being offline only triggers a toast; the request is still sent.
        if (!isOnline) {
            Tools.toast("connection exception")
        }
        return super.intercept(chain)
    }
}
