/*
 * Navigation helpers that call navigate only when the action is valid from the current
 * destination. This avoids the exception NavController throws for an unknown action.
 */
package com.am.privatevpn.utils

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections

const val TAG = "ExtendFunctions"
fun NavController.safeNavigate(direction: NavDirections) {
    // When currentDestination is null or has no such action, the call does nothing and reports no
    // failure.
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}
fun NavController.safeNavigate(@IdRes currentDestinationId: Int, @IdRes id: Int, args: Bundle = Bundle()) {
    // This overload also requires the caller's expected destination to match the current one.
    if (currentDestinationId == currentDestination?.id) {
        safeNavigate(object : NavDirections {
            override val actionId get() = id
            override val arguments get() = args
        })
    }
}
