package com.ralvatia.ecommerce.utils

import android.util.Log

/**
 * Writes the string to the debug log.
 */
fun String.logd() {
    Log.d("DeviceInfoUtils", this)
}
