package com.am.privatevpn.utils

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient

object AdvertisingIdHelper {
    /**
     * Blocking; must not run on the main thread. Throws when Google Play services are missing or
     * not available, and the caller then falls back to another id; a missing id gives "".
     */
    fun getGoogleAdId(context: Context?): String {
        return AdvertisingIdClient.getAdvertisingIdInfo(context!!).id ?: ""
    }
}
