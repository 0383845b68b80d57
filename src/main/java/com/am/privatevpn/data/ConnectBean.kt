package com.am.privatevpn.data

import i4.c_2

/**
 * Same app and user fields as AdReportReq, but with a single ConnectData instead of a list.
 */
data class ConnectBean(
    val appId: String,
    val appver: String,
    val countryCode: String,
    val sysVer: String,
    val userId: String,
    @c_2("data")
    val connectData: ConnectData
)
