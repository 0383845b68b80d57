/*
 * Bundle keys that newInstance writes and onCreate reads for the two string arguments.
 */
package com.am.privatevpn.ui.home

internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
