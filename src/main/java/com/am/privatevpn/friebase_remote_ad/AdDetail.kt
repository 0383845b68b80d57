/*
 * Sorts ad entries into high, mid and low value lists plus scene-specific entries; Moshi fills
 * each list from the JSON array with the same key.
 */
package com.am.privatevpn.friebase_remote_ad

import com.am.privatevpn.friebase_remote_ad.bean.HighValueAd
import com.am.privatevpn.friebase_remote_ad.bean.LowValueAd
import com.am.privatevpn.friebase_remote_ad.bean.MidValueAd
import com.am.privatevpn.friebase_remote_ad.bean.SpecificScene

data class AdDetail(
    val high_value_ad: List<HighValueAd>,
    val low_value_ad: List<LowValueAd>,
    val mid_value_ad: List<MidValueAd>,
    val specific_scene: List<SpecificScene>
)
