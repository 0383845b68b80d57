/*
 * Groups user, app and system identifiers with a nested DataTime.
 */
package com.am.privatevpn.data

data class DeviceInfo(
    val userId: String,
    val appId:String,
    val appVer:String,
    val sysVer:String,
    val countryCode:String,
    val data: DataTime
)
