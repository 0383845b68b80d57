/*
 * Reads and writes single typed values in the private "CONFIG" preferences file of the application
 * held by PrivateApp.app, reopening that file on every call. Writes go through apply(), so disk
 * storage happens asynchronously while a following read already sees the new value in memory.
 */
package com.am.privatevpn.utils

import android.content.Context

import com.am.privatevpn.PrivateApp

object SharedPreferencesUtils {
	fun getBoolean(key: String, defValue: Boolean = false): Boolean {
		return PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getBoolean(key, defValue)
	}

	/**
	 * A key stored under a different type makes the underlying getter throw ClassCastException.
	 */
	fun getInt(key: String, defValue: Int): Int {
		return PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt(key, defValue)
	}

	/**
	 * An absent key yields 1000 unless the caller passes another default.
	 */
	fun getLong(key: String, defValue: Long = 1000): Long {
		return PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getLong(key, defValue)
	}

	fun getString(key: String, defValue: String = ""): String {
		// An absent key returns defValue, "" by default, which getCurrActualCountryCode treats as
		// "not set".
		return PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString(key, defValue)!!
	}

	fun putBoolean(key: String, value: Boolean) {
		PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
	}

	fun putInt(key: String, value: Int) {
		PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt(key, value).apply()
	}

	fun putLong(key: String, value: Long) {
		PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putLong(key, value).apply()
	}

	fun putString(key: String, value: String) {
		PrivateApp.app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString(key, value).apply()
	}

}
