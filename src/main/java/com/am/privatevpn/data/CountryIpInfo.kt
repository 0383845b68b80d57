/*
 * Wraps an integer status code with a list of DataCountry entries.
 */
package com.am.privatevpn.data

data class CountryIpInfo(
    val status: Int,
    val data: List<DataCountry>
)
