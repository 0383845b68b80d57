/*
 * Small helpers used across the app: a VPN connection check, density-based dp/px conversions, and
 * a feedback email whose body starts with the app's version and then holds the user's text. The
 * object also holds notProxyPkg, one piece of shared mutable state that starts as an empty string.
 */
package com.am.privatevpn.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Editable
import com.am.privatevpn.PrivateApp
import com.ralvatia.ecommerce.utils.DeviceInfoUtils

object AppUtils {
    var notProxyPkg: String = ""

    fun checkVPN(context: Context): Boolean {
        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // getNetworkInfo returns null when there is no VPN network entry, and the elvis operator
        // turns that into false.
        val info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_VPN)
        return info?.isConnected ?: false
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dp2px(dpValue: Float): Int {
        // Reads the density from PrivateApp.app's resources, so PrivateApp.app must be set before
        // this overload is called.
        val scale = PrivateApp.app.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // This is the inverse of dp2px with the same half-up rounding; for example, 28px at
        // density 2.75 gives 10.18 + 0.5, which truncates to 10.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun sendEMail(
        context: Context,
        inputfeedback: Editable = Editable.Factory.getInstance().newEditable("")
    ) {
        var behaviorReport = ("JetVPN"
                + "\n version:" + DeviceInfoUtils.getAppVerName() + "\n" + "\n")
        behaviorReport += inputfeedback.toString()
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // A bare mailto: URI with ACTION_SENDTO limits the chooser to apps that handle email; the
        // recipient is passed through EXTRA_EMAIL instead.
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL, arrayOf(
                "feedback@support.example"
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        emailIntent.putExtra(Intent.EXTRA_TEXT, behaviorReport)
        context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"))
    }

    fun stringToInt(str: String) {
        try {
            str.toInt()
        } catch (e: NumberFormatException) {
            println("Invalid number: $str")
        }
    }
}
