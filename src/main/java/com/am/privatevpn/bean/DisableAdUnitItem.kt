/*
 * Immutable record of one ad unit as its id, name and type strings.
 */
package com.am.privatevpn.bean

data class DisableAdUnitItem(
    val ad_id:String,
    val ad_name:String,
    val ad_type:String
)
