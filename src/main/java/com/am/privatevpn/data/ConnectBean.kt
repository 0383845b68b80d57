/*
 * Carries app, system, country and user identifiers with one ConnectData, which Gson reads and
 * writes under the JSON key "data".
 */
package com.am.privatevpn.data

import com.google.gson.annotations.SerializedName

data class ConnectBean(
    val appId: String,
    val appver: String,
    val countryCode: String,
    val sysVer: String,
    val userId: String,
    @SerializedName("data")
    val connectData: ConnectData
)
