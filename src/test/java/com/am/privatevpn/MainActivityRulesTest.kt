/*
 * Calls two top-level functions of MainActivity.kt directly, with no activity. selectCountyTag
 * turns the first part of a name split on "_" into a flag resource, and checkOperate may overwrite
 * the two interstitial report labels depending on mCountryFragmentNavigateUp.
 */
package com.am.privatevpn

import com.proxyvpn.securitynet.R
import org.junit.Assert.assertEquals
import org.junit.Test

// Top-level rules of MainActivity.kt: the flag for a server name, the operation label for interstitial reports.
class MainActivityRulesTest {
    /**
     * The match is case-sensitive. "GB" and "UK" both give the uk flag, while lowercase "de" and
     * an empty part fall back to slice_447_def.
     */
    @Test fun flagFollowsTheCountryCodeBeforeTheUnderscore() {
        assertEquals(R.mipmap.germany, selectCountyTag("DE_Frankfurt".split("_")))
        assertEquals(R.mipmap.uk, selectCountyTag("GB_London".split("_")))
        assertEquals(R.mipmap.uk, selectCountyTag(listOf("UK")))
        assertEquals(R.mipmap.slice_447_def, selectCountyTag(listOf("de")))
        assertEquals(R.mipmap.slice_447_def, selectCountyTag(listOf("")))
    }

    @Test fun operationIsRecordedOnlyAfterReturningFromTheServerList() {
        // These are top-level variables shared across tests, so they are saved here and restored
        // in finally.
        val imp = AD_IMP_INTER; val click = AD_CLICK_INTER; val up = mCountryFragmentNavigateUp
        try {
            AD_IMP_INTER = "connect"; AD_CLICK_INTER = "connect"
            // While the flag is false, checkOperate leaves both labels at "connect".
            mCountryFragmentNavigateUp = false
            checkOperate("home_loc")
            assertEquals(listOf("connect", "connect"), listOf(AD_IMP_INTER, AD_CLICK_INTER))
            mCountryFragmentNavigateUp = true
            checkOperate("home_loc")
            assertEquals(listOf("home_loc", "home_loc"), listOf(AD_IMP_INTER, AD_CLICK_INTER))
        } finally {
            AD_IMP_INTER = imp; AD_CLICK_INTER = click; mCountryFragmentNavigateUp = up
        }
    }
}
