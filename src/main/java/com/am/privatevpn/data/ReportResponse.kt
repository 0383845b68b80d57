/*
 * Wraps a single integer status, the only field of this response.
 */
package com.am.privatevpn.data

data class ReportResponse(
    val status: Int,
)
