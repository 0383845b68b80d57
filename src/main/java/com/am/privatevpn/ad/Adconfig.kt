/*
 * Holds an ad configuration: nullable placement list, open-ad flag and place name.
 */
package com.am.privatevpn.ad

data class Adconfig(
    val adplace: MutableList<Adplace>?,
    val isopenad: Boolean?,
    val place: String?
)
