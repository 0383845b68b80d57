/*
 * Describes one connection attempt by ip, port, ping, status and connect time, each number kept as
 * an Int.
 */
package com.am.privatevpn.data

data class ConnectInfo(
    val ip: String,
    val port: Int,
    val ping: Int,
    val status: Int,
    val connectTime: Int,
)
