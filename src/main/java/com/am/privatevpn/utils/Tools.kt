/*
 * Shows short toasts through the application context when PrivateApp.app is non-null; the log and
 * debug-toast methods have empty bodies.
 */
package com.am.privatevpn.utils

import android.widget.Toast

import com.am.privatevpn.PrivateApp

object Tools {

	fun log(v: Any) {
	}

	fun loge(v: Any) {
	}

	fun logi(v: Any) {
	}

	fun toast(values: String) {
		if (PrivateApp.app != null) {
			Toast.makeText(PrivateApp.app, values, Toast.LENGTH_SHORT).show()
		}
	}

	fun toastDebug(values: String) {
	}

}
