package com.am.privatevpn.ad

/**
 * Callback that does nothing when invoked, for callers needing none.
 */
internal object InsertNoop : () -> Unit {
    override fun invoke() {
    }

}
