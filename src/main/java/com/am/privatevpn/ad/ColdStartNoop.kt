/*
 * Empty () -> Unit callback that does nothing when invoked.
 */
package com.am.privatevpn.ad

internal object ColdStartNoop : () -> Unit {
    override fun invoke() {
    }

}
