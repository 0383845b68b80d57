/*
 * Geolocation record for an IP: place, coordinates, timezone, network owner and status.
 */
package com.am.privatevpn.data

/**
 * Backticks let the Kotlin keyword as serve as a property name.
 */
data class IpApi(
    val `as`: String,
    val city: String,
    val country: String,
    val countryCode: String,
    val isp: String,
    val lat: Double,
    val lon: Double,
    val org: String,
    val query: String,
    val region: String,
    val regionName: String,
    val status: String,
    val timezone: String,
    val zip: String
)
