/*
 * Open base type that DecodeInterceptorImpl extends, overriding intercept entirely without calling
 * super.
 */
package com.am.privatevpn.network

import okhttp3.Interceptor
import okhttp3.Response

open class DecodeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newResponse: Response? = null

        return newResponse!!
    }
}
