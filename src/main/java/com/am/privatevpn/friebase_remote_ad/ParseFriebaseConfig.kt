/*
 * Reads the ad config JSON stored under APP_AD_CTRL_DETAIL, falls back to
 * friebase_remote_adconfig.json through AdDataUtil when that value is empty, and deserializes it
 * with Moshi.
 */
package com.am.privatevpn.friebase_remote_ad

import com.am.privatevpn.ad.AdDataUtil
import com.am.privatevpn.def_remote_config
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.squareup.moshi.Moshi

object ParseFriebaseConfig {

    fun parseAppAdDetail(): APP_AD_CTRL_DETAIL? {
        var friebase_remote_adconfig = SharedPreferencesUtils.getString(
            "APP_AD_CTRL_DETAIL",
            def_remote_config
        )
        // def_remote_config is used only when the key is missing; an empty stored string loads the
        // file instead.
        if (friebase_remote_adconfig == "") {
            friebase_remote_adconfig =
                AdDataUtil.readAdConfig("friebase_remote_adconfig.json")
        }
        val adapter = Moshi.Builder()
            .build() // 创建Moshi实例
            .adapter(APP_AD_CTRL_DETAIL::class.java) // 创建适配器
        return adapter.fromJson(friebase_remote_adconfig)
    }
}
