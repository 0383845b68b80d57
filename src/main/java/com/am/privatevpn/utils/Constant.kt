/*
 * Declares the app's shared constants: backend hosts and path fragments, storage and config key
 * strings, ad type names, and event names. Most are const val and are inlined into callers at
 * compile time. API_URL and IP_API are getters instead, and each access reads a JVM system
 * property. Because callers match against these exact strings, changing a value changes the key or
 * name that every user of the constant sees.
 */
package com.am.privatevpn.utils

object Constant {
    /**
     * Each path constant below begins with a slash and holds no host, so a host such as BASE_URL
     * or API_URL has to come from elsewhere.
     */
    const val BASE_URL: String = "https://api.backend.example"
    /**
     * System.getProperty returns the default only when the property is unset, so setting the
     * property changes the value on the next access, even after startup.
     */
    val API_URL: String get() = System.getProperty("privatevpn.api.url", "https://api.service-host.example")

    const val IP_INFO: String = "/d/vi/b"

    const val CONN_INFO: String = "/gip/o/kfvr"
    const val JSONs: String = "/json"
    /**
     * This works like API_URL: the property is read again on each access, and the built-in default
     * is used when the property is unset.
     */
    val IP_API: String get() = System.getProperty("privatevpn.ipapi.url", "http://ip-api.com")
    const val AD_REPORT: String = "/4rag/C1"

    const val LIST: String = "/qu"


    /**
     * These four ad-level values do not share one pattern, because LOW_AD carries an extra suffix,
     * so compare them by constant and not by string shape.
     */
    const val NO_AD: String = "no_ad"
    const val HIGH_AD: String = "high_ad"

    const val MID_AD: String = "mid_ad"
    const val LOW_AD: String = "low_ad_banner"

    const val ISFIRST: String = "is_first"
    const val DISABLE_AD_UNIT: String = "DISABLE_AD_UNIT_50"

    const val APP_AD_CTRL: String = "APP_AD_CTRL"
    const val APP_AD_DETAIL: String = "APP_AD_DETAIL"
    const val APP_AD_CTRL_DETAIL: String = "APP_AD_CTRL_DETAIL"

    /**
     * The Kotlin name and the stored value differ here, so search for uses by the constant name
     * and not by the string.
     */
    const val APP_AD_CONFIG: String = "JET_AD_CONFIG"
    /**
     * This is a plain val and not a const val, so callers read it from the object's field at
     * runtime instead of having it inlined.
     */
    val DECRYPTIONKEY: String = "backend.example"
    const val VPN_START = "vpnstart"
    const val COUNTRY_CODE = "country_code";
    const val CONNECTED = "connected";

    const val DELAY = "ip_delay";
    const val IPNAME = "ip_name";

    const val IPPOSITION = "ip_position";

    /**
     * This key is separate from IPPOSITION; the two differ in spelling and case, and string keys
     * are case-sensitive, so they never collide.
     */
    const val IPPOSITION_INT = "IPPOSITION_INT"
    const val IPADDRESS = "ip_address";
    const val IPCOUNTRYNAME = "IPCOUNTRYNAME";
    const val IPPORT = "ip_port"
    const val IPTIMEOUT: String = "IPTIMEOUT"
    const val IPWEIGHT: String = "IPWEIGHT"
    /**
     * The CURR_IP_* values share a curr_ip_ prefix, so each one stays distinct from the
     * selected-server keys above.
     */
    const val CURR_IP_COUNTRYCODE = "curr_ip_countryCode";
    const val CURR_IP_COUNTRYNAME = "curr_ip_countryname";
    const val CURR_IP_LAT = "curr_ip_lat";
    const val CURR_IP_LON = "curr_ip_lon";
    const val CURR_IP_ISP = "curr_ip_isp";
    const val CURR_IP_REGIONNAME = "curr_ip_regionName";
    const val CURR_IP_CITYNAME = "curr_ip_cityName";
    const val CURR_IP_ADDRESS = "curr_ip_address";
    /**
     * These three status strings are plain lowercase words and are compared by exact value
     * wherever they are used.
     */
    const val START: String = "start"
    const val SUCCESS: String = "success"
    const val FAILED: String = "failed"

    const val FAKEDELAYTIME: String = "FAKEDELAYTIME"

    const val ISFIRST_POSLAYER: String = "ISFIRST_POSLAYER"
    const val IS_SHOW_SERVER_AD = "IS_SHOW_SERVER_AD"
    const val SHOW_DISCONN_INTER_AD = "SHOW_DISCONN_INTER_AD"
    const val SHOW_LOC_INTER_AD = "SHOW_LOC_INTER_AD"
    const val SHOW_REPORT_BACK_INTER_AD = "SHOW_REPORT_BACK_INTER_AD"
    const val NOTAPP_PROXY = "NOTAPP_PROXY"
    const val ANDROID_ID = "android_id"
    const val EVENT_KEY = "value"

    const val USER_APP_PAGE = "V501_USER_APP_PAGE"

    // server inter ad bool

    const val display_server_inter_ad = "display_server_inter_ad"
    /**
     * The constant names in these lowercase groups match their values exactly, while
     * ad_loading_time and conn_clear_ad_cache map to uppercase values.
     */
    const val display_speed_test_inter_ad = "display_speed_test_inter_ad"
    const val display_conn_report_back_inter_ad = "display_conn_report_back_inter_ad"
    const val display_disconn_report_back_inter_ad = "display_disconn_report_back_inter_ad"

    // server bg

    const val request_ad_via_server = "request_ad_via_server"
    const val display_inter_ad = "display_inter_ad"
    const val display_banner_ad = "display_banner_ad"
    const val display_native_ad = "display_native_ad"
    const val display_loc_inter_ad = "display_loc_inter_ad"
    const val display_disconn_inter_ad = "display_disconn_inter_ad"

    // auto clear ad

    const val ad_loading_time = "AD_LOADING_TIME"
    const val conn_clear_ad_cache = "CONN_CLEAR_AD_CACHE"

    /**
     * The VP_TYPE_* values and the VP_AD_* values are two parallel sets, and each set names the
     * same ad formats with different strings. Do not mix them.
     */
    const val VP_TYPE_NATIVE = "TYPE_NATIVE"
    const val VP_TYPE_BANNER = "TYPE_BANNER"
    const val VP_TYPE_INTERSTITIAL = "TYPE_INTERSTITIAL"
    const val VP_TYPE_APP_OPEN = "TYPE_APP_OPEN"
    const val VP_SPECIFIC_TYPE_INTERSTITIAL = "SPECIFIC_TYPE_INTERSTITIAL"

    const val VP_AD_NATIVE = "NATIVE"
    const val VP_AD_BANNER = "BANNER"
    const val VP_AD_INTERSTITIAL = "INTERSTITIAL"
    /**
     * This is the only ad name written in lowercase with hyphens, so it cannot be built from the
     * other names by changing case.
     */
    const val VP_AD_BACK_INTER = "report-back-inter"
    const val VP_AD_SPECIFIC_INTERSTITIAL = "SPECIFIC_INTERSTITIAL"
    const val VP_AD_OPEN = "APP_OPEN"
    /**
     * This is an integer pair, not a string pair: 0 means not shown and 1 means shown.
     */
    const val DIDNT_SHOW = 0
    const val SHOWED = 1

    // isShow Ad

    const val VP_IS_SHOW_NAV_AD = "VP_IS_SHOW_NAV_AD"
    /**
     * The VP_IS_SHOW_* names match their values exactly, and those values carry no V501_ prefix.
     */
    const val VP_IS_SHOW_INTER_AD = "VP_IS_SHOW_INTER_AD"
    const val VP_IS_SHOW_BANNER_AD = "VP_IS_SHOW_BANNER_AD"

    // bundle current ip

    const val BUNDLE_CURRIPADDRESS = "currIpAddress"

    // event home page

    const val PAGE_HOME_NATIVE = "V501_PAGE_HOME_NATIVE"
    /**
     * Every event name from here to the end carries the V501_ prefix, which keeps these names
     * apart from the unprefixed keys above.
     */
    const val USER_CLICK_BTN = "V501_USER_CLICK_BTN"

    // event server list page

    const val PAGE_SERVER_LIST_NATIVE = "V501_PAGE_SERVER_LIST_NATIVE"
    const val PAGE_SERVER_LIST_BANNER = "V501_PAGE_SERVER_LIST_BANNER"

    // event location page

    const val PAGE_LOC_NATIVE = "V501_PAGE_LOC_NATIVE"

    // event connect report page

    const val PAGE_CONN_REPORT_NATIVE = "V501_PAGE_CONN_REPORT_NATIVE"

    // event disconnect report page

    const val PAGE_DISCONN_REPORT_NATIVE = "V501_PAGE_DISCONN_REPORT_NATIVE"

    // event connect failed native event

    const val PAGE_CONN_FAILED_NATIVE = "V501_PAGE_CONN_FAILED_NATIVE"

    // event splash page

    const val PAGE_SPLASH_APP_OPEN = "V501_PAGE_SPLASH_APP_OPEN"

    // event location inter

    const val ACTION_CHECK_LOC_INTER = "V501_ACTION_CHECK_LOC_INTER"

    // event connect inter ad

    const val ACTION_CONN_INTER = "V501_ACTION_CONN_INTER"

    // event disconnect inter ad

    const val ACTION_DISCONN_INTER = "V501_ACTION_DISCONN_INTER"

    // event failed inter ad

    const val ACTION_FAILED_INTER = "V501_ACTION_FAILED_INTER"

    // event report back inter

    const val ACTION_REPORT_BACK_INTER = "V501_ACTION_REPORT_BACK_INTER"

    // event ad request

    const val AD_REQUEST_APP_OPEN = "V501_AD_REQUEST_APP_OPEN"
    /**
     * Request, impression, click and cost events each cover the same four formats (app open,
     * inter, native and banner), so a new format needs an entry in each group.
     */
    const val AD_REQUEST_INTER = "V501_AD_REQUEST_INTER"
    const val AD_REQUEST_NATIVE = "V501_AD_REQUEST_NATIVE"
    const val AD_REQUEST_BANNER = "V501_AD_REQUEST_BANNER"

    // event ad imp

    const val AD_IMP_APP_OPEN = "V501_AD_IMP_APP_OPEN"
    const val AD_IMP_INTER = "V501_AD_IMP_INTER"
    const val AD_IMP_NATIVE = "V501_AD_IMP_NATIVE"
    const val AD_IMP_BANNER = "V501_AD_IMP_BANNER"

    // event ad click

    const val AD_CLICK_APP_OPEN = "V501_AD_CLICK_APP_OPEN"
    const val AD_CLICK_INTER = "V501_AD_CLICK_INTER"
    const val AD_CLICK_NATIVE = "V501_AD_CLICK_NATIVE"
    const val AD_CLICK_BANNER = "V501_AD_CLICK_BANNER"

    // event ad local cost

    const val AD_APP_OPEN_LOCAL_COST = "V501_AD_APP_OPEN_LOCAL_COST"
    const val AD_INTER_LOCAL_COST = "V501_AD_INTER_LOCAL_COST"
    const val AD_NATIVE_LOCAL_COST = "V501_AD_NATIVE_LOCAL_COST"
    const val AD_BANNER_LOCAL_COST = "V501_AD_BANNER_LOCAL_COST"

    // event ad server cost

    const val AD_APP_OPEN_SERVER_COST = "V501_AD_APP_OPEN_SERVER_COST"
    /**
     * The server-cost names mirror the local-cost names; only the LOCAL/SERVER part of each name
     * differs.
     */
    const val AD_INTER_SERVER_COST = "V501_AD_INTER_SERVER_COST"
    const val AD_NATIVE_SERVER_COST = "V501_AD_NATIVE_SERVER_COST"
    const val AD_BANNER_SERVER_COST = "V501_AD_BANNER_SERVER_COST"

    // remote config fetch state

    const val REMOTE_CONFIG_FIREBASE_STATE = "V501_REMOTE_CONFIG_FIREBASE_STATE"

    // remote config firebase

    const val REMOTE_CONFIG_FIREBASE = "V501_REMOTE_CONFIG_FIREBASE"

    // remote config vpn list

    const val REMOTE_CONFIG_VPNLIST = "V501_REMOTE_CONFIG_VPNLIST"

    // remote config vpn list state

    const val REMOTE_CONFIG_VPNLIST_STATE = "V501_REMOTE_CONFIG_VPNLIST_STATE"

}
