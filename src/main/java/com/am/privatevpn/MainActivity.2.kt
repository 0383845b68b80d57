package com.am.privatevpn

import com.proxyvpn.securitynet.R

/**
 * These top-level flags are shared by every caller in the process and return to their initial
 * values only when the process restarts.
 */
var mIsFirstConnection = true
var mIsProceed = true

var mIsColdStart = true  //对冷启动

var adSwitch = false;

var mIsHomeFragment = false

var mIsMainActivity = false

var refreshing = false

var selectServicesIP_Positon = 0


// 从国家页返回时，记录插屏广告的当前操作类型
fun checkOperate(s: String){
    // The operation is recorded only on a return from the country page; otherwise both ad values
    // keep their previous contents, and both hold s afterwards.
    if(mCountryFragmentNavigateUp) {
        AD_IMP_INTER = s
        AD_CLICK_INTER = AD_IMP_INTER
    }
}

// 根据 split[0] 的国家代码返回国旗图标，未知代码使用默认图标
fun selectCountyTag(split:List<String>):Int {
    val countryShortName:String
    var mCountryIconId:Int

    // An empty list throws IndexOutOfBoundsException here; only the first element is read.
    countryShortName = split[0]

    // Matching is exact and case-sensitive, so "uk" gets the default icon; "UK" and "GB" share one
    // icon.
    when (countryShortName) {
        "UK" -> mCountryIconId = R.mipmap.uk
        "GB" -> mCountryIconId = R.mipmap.uk
        "NL" -> mCountryIconId = R.mipmap.netherlands
        "BE" -> mCountryIconId = R.mipmap.belgium
        "LU" -> mCountryIconId = R.mipmap.luxembourg
        "FR" -> mCountryIconId = R.mipmap.france
        "CH" -> mCountryIconId = R.mipmap.switzerland
        "DE" -> mCountryIconId = R.mipmap.germany
        "ES" -> mCountryIconId = R.mipmap.spain
        "IT" -> mCountryIconId = R.mipmap.italy
        "KR" -> mCountryIconId = R.mipmap.korea

        "JP" -> mCountryIconId = R.mipmap.j_p
        "US" -> mCountryIconId = R.mipmap.usa
        "AU" -> mCountryIconId = R.mipmap.australia

        "AE" -> mCountryIconId = R.mipmap.united_arab_emirates
        "BR" -> mCountryIconId = R.mipmap.brazil
        "CA" -> mCountryIconId = R.mipmap.canada
        "CL" -> mCountryIconId = R.mipmap.chile
        "CN" -> mCountryIconId = R.mipmap.china
        "CZ" -> mCountryIconId = R.mipmap.czechrepublic
        "DK" -> mCountryIconId = R.mipmap.denmark
        "FI" -> mCountryIconId = R.mipmap.finland
        "HK" -> mCountryIconId = R.mipmap.hongkong
        "HR" -> mCountryIconId = R.mipmap.croatia
        "HU" -> mCountryIconId = R.mipmap.hungary
        "IE" -> mCountryIconId = R.mipmap.aierlan
        "IL" -> mCountryIconId = R.mipmap.israei
        "IN" -> mCountryIconId = R.mipmap.india
        "IS" -> mCountryIconId = R.mipmap.iceland
        "LV" -> mCountryIconId = R.mipmap.latvia
        "MX" -> mCountryIconId = R.mipmap.mexico
        "NO" -> mCountryIconId = R.mipmap.norway
        "NZ" -> mCountryIconId = R.mipmap.newzealand
        "PL" -> mCountryIconId = R.mipmap.poland
        "PT" -> mCountryIconId = R.mipmap.portugal
        "RO" -> mCountryIconId = R.mipmap.romania
        "RS" -> mCountryIconId = R.mipmap.serbia
        "RU" -> mCountryIconId = R.mipmap.russia
        "SE" -> mCountryIconId = R.mipmap.sweden
        "SG" -> mCountryIconId = R.mipmap.singapore
        "SK" -> mCountryIconId = R.mipmap.slovakia
        "TR" -> mCountryIconId = R.mipmap.turkey
        "TW" -> mCountryIconId = R.mipmap.taiwan
        "UA" -> mCountryIconId = R.mipmap.ukraine
        "ZA" -> mCountryIconId = R.mipmap.south_africa

        else -> {
            // Any unlisted code, including an empty one, falls back here, so the function never
            // fails for an unknown code.
            mCountryIconId = R.mipmap.slice_447_def
        }
    }
    return mCountryIconId
}
