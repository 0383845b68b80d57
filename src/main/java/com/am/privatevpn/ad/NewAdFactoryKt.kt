/*
 * Holds a mutable top-level connection IP address, which starts empty.
 */
package com.am.privatevpn.ad

var currentConnectionIPAddress: String = ""
