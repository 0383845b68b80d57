/*
 * Describes one IP address with its city, region, country, ISP and coordinates, where latitude and
 * longitude are kept as strings.
 */
package com.am.privatevpn.data

data class Data(
    val cityName: String,
    val countryCode: String,
    val countryName: String,
    val ip: String,
    val isp: String,
    val lat: String,
    val lon: String,
    val regionName: String
)
