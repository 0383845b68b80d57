/*
 * Declares an empty final class with no fields or methods.
 */
package com.am.privatevpn.ad;

public final class AdHolder {
}
