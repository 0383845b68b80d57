/*
 * Passes each request through unchanged; subclasses override intercept to add work before
 * proceeding.
 */
package com.am.privatevpn.network

import okhttp3.Interceptor
import okhttp3.Response

open class ConnectivityInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
