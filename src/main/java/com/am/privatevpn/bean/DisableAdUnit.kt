/*
 * Typed list of DisableAdUnitItem entries, each an ad id, name and type.
 */
package com.am.privatevpn.bean

class DisableAdUnit : ArrayList<DisableAdUnitItem>()
