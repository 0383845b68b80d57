/*
 * Groups app, system version, country and user identifiers with a list of AdData records.
 */
package com.am.privatevpn.data

data class AdReportReq(
    val appId: String,
    val appver: String,
    val countryCode: String,
    val data: List<AdData>,
    val sysVer: String,
    val userId: String
)
