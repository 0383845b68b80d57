/*
 * Holds one ad record: value, currency, precision, type and a connection flag. The ip may be left
 * out or set to null.
 */
package com.am.privatevpn.data

data class AdData(
    val adCurrency: String,
    val adPrecision: Int,
    val adType: Int,
    val adValue: Long,
    val conn: Boolean,
    val ip: String?=""
)
