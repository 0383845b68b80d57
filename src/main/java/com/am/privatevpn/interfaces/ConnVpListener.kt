/*
 * Declares three no-argument callbacks; implementers decide what each does.
 */
package com.am.privatevpn.interfaces

interface ConnVpListener {
    fun startRequestCountdown()
    fun homeAdLoadSuccess()
    fun homeAdLoadFailed()
}
