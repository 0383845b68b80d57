/*
 * Holds one ad placement's settings; only currIpAddress can be reassigned after construction.
 */
package com.am.privatevpn.ad

data class Adplace(
   val adsid: String = "",
   val adtype: String?,
   val adPlaceName: String = "",
   val adReqTime: String? = "",
   var currIpAddress: String = "",
   val adwt: Int?,
   val btsize: Int?,
   val isCheckVpn: Int?,
   val mConnReq: Boolean = true
)
