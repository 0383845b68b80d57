/*
 * Given the connection status for a loaded native ad, stores its IP on the adplace entry at
 * startIndex. If that entry has a weight, it wraps the NativeAd in an InsertOrOpen stamped with
 * the current time and adds it to NewAdFactory.nativeAd.
 */
package com.am.privatevpn.ad

import com.google.android.gms.ads.nativead.NativeAd

internal class NavNativeLoadedAction(
 val config: Adconfig, private val startIndex: Int, private val nativeAd: NativeAd
) : (Connstatus) -> Unit {
    override fun invoke(it: Connstatus) {
        // The IP goes to the placement entry that loaded, at startIndex.
        config.adplace?.get(startIndex)?.currIpAddress = it.ip
        // Without an adwt on the entry, the IP is still recorded but nothing is queued.
        config.adplace?.get(startIndex)?.adwt?.let { adwt ->
            val nativeADAdapter = InsertOrOpen(
                weight = adwt.toInt(),
                place = config.place ?: "NATIVE",
                adsid = config.adplace!![startIndex].adsid,
                ad = nativeAd,
                currIpAddress = it.ip,
                isConn = it.isConn,
                uid = it.uid,
                adPlaceName = config.adplace!![startIndex].adPlaceName,
                endTime = System.currentTimeMillis()
            )
            NewAdFactory.nativeAd.add(nativeADAdapter)

        }
    }

}
