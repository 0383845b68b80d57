/*
 * Defines a one-method callback interface that takes no arguments and returns nothing.
 */
package com.am.privatevpn

interface OnStartVP {
    fun onStartVp();
}
