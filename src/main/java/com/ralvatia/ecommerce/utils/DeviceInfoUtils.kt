/*
 * Supplies device, app and locale details, some cached by init and others read from system APIs on
 * each call. init must run first: it stores the context, the telephony operator codes and this
 * app's package info, which later getters dereference with !!. getCurrActualCountryCode prefers a
 * country code saved under "curr_ip_countryCode" and otherwise falls back to the configuration
 * locale.
 */
package com.ralvatia.ecommerce.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.am.privatevpn.utils.AdvertisingIdHelper
import com.am.privatevpn.utils.SharedPreferencesUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object DeviceInfoUtils {
    private var mContext: Context? = null
    private var networkOperator = ""
    private var simOperator = ""
    private var currIpCountry = ""
    fun getSendFlag() = false
    private fun getIvrFlag() = false
    private var mPackageInfo : PackageInfo? = null

    @SuppressLint("StaticFieldLeak")
    fun init(context: Context) {
        mContext = context
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A null operator is stored as "" so getTelcoCode can simply test emptiness.
        networkOperator = if (tm.networkOperator != null) tm.networkOperator else ""
        simOperator = if (tm.simOperator != null) tm.simOperator else ""
        try {
            // If this lookup throws NameNotFoundException, mPackageInfo stays null and getAppVer
            // or getAppVerName then throw NullPointerException.
            mPackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
        }
    }

    fun getPkg(): String {
        return mContext!!.packageName
    }

    fun getAffid(): String {
        return "Google Play"
    }

    fun getAppVer(): Int {
        return mPackageInfo!!.versionCode
    }

    fun getAppVerName(): String {
        return mPackageInfo!!.versionName
    }

    fun getPhoneBrand(): String {
        return Build.BRAND
    }

    fun getPhoneModel(): String {
        return Build.MODEL
    }

    fun getSysVer(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    @SuppressLint("StaticFieldLeak")
    fun getAid(): String {
        var aid = ""
        try {
            // Any exception from the helper is printed and leaves aid empty, which leads into the
            // fallback below.
            aid = AdvertisingIdHelper.getGoogleAdId(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Fall back to the Android ID when no usable advertising id is available
        if (TextUtils.isEmpty(aid) || aid.contains("00000000")) {
            aid = Settings.System.getString(mContext!!.contentResolver, "android_id")
        }
        return aid
    }

    /**
     * Example: network operator "" and SIM operator "12345" gives "12345"; if both are empty the
     * result is "".
     */
    fun getTelcoCode() = if (networkOperator.isNotEmpty()) networkOperator else simOperator

    /**
     * The pattern is applied to the current time in the default time zone with US locale symbols,
     * and the result is logged via logd before being returned.
     */
    fun getCurrTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String{
        val sdf = SimpleDateFormat(pattern, Locale.US)
        val resultdate = Date(System.currentTimeMillis())
        return sdf.format(resultdate).apply {
            "getCurrTime: $this".logd()
        }
    }
    fun getCountryCode(): String {
        @Suppress("DEPRECATION")
        val local: Locale = mContext!!.resources.configuration.locale
        return local.country
    }

	fun getCurrActualCountryCode(): String {
        // The saved value is read again on every call, so the field only keeps the most recent
        // result.
        currIpCountry = SharedPreferencesUtils.getString("curr_ip_countryCode")
        if (currIpCountry == ""){
            currIpCountry = getCountryCode()
        }
        return currIpCountry
    }
    fun getSystemLanguageList(): Array<Locale> {
        return Locale.getAvailableLocales()
    }

    fun getSystemLanguage(): String {
        return Locale.getDefault().language
    }
}
