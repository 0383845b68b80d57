/*
 * Shows the screen for a failed connection, filled from values saved in SharedPreferencesUtils.
 * onCreate reads the saved IP name, address and country name, clears the shared mIsHomeFragment
 * flag, sets the interstitial page tag and asks NewAdFactory for an interstitial. onViewCreated
 * fills the server text, IP text and flag from those values, logs a page event, sets the native ad
 * tags and shows a native ad in adFrameLayout. The reset card moves to the country screen.
 */
package com.am.privatevpn.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.AD_CLICK_NATIVE
import com.am.privatevpn.AD_IMP_NATIVE
import com.am.privatevpn.app_page_inter
import com.am.privatevpn.app_page_native
import com.am.privatevpn.checkOperate
import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.selectCountyTag
import com.am.privatevpn.ad.AdCallBack
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.databinding.FragmentLinkFailedBinding
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.safeNavigate
import com.proxyvpn.securitynet.R

class LinkFailedFragment : Fragment() {

    /**
     * Set in onCreateView, so using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLinkFailedBinding
    /**
     * Filled from the arguments in onCreate, and null when the fragment was made without
     * newInstance.
     */
    private var param1: String? = null
    private var param2: String? = null
    private var TAG = "LinkFailedFragment"
    private var mIpname = ""
    private var mIpaddress = ""
    private var mIpCountryName = ""

    // 在 Activity 或 Fragment 中显示插屏广告
    private fun showInterstitialAd() {
        AdCallBack.interAdCheck()
        // The trailing lambda is empty, so this fragment does nothing further through it.
        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity as MainActivity, MainActivity::class.java) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // Also cleared in onResume, so the flag is false again each time this screen comes back to
        // the front.
        mIsHomeFragment = false
        mIpname = SharedPreferencesUtils.getString("ip_name")
        mIpaddress = SharedPreferencesUtils.getString("ip_address")
        mIpCountryName = SharedPreferencesUtils.getString("IPCOUNTRYNAME")

        // Set just before the interstitial call, so the shared tag names this page during that
        // call.
        app_page_inter = "V501_ACTION_FAILED_INTER"
        showInterstitialAd()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        binding = FragmentLinkFailedBinding.inflate(inflater, container, false)

        binding.resetNodesCard.setOnClickListener{
            checkOperate("connfail_loc")
            // The current destination id is passed along with the action id.
            findNavController().safeNavigate(R.id.linkFailedFragment,
                R.id.action_linkFailedFragment_to_countryFragment
                )
            PrivateApp.analytics.logEvent("V501_USER_CLICK_BTN", Bundle().apply {
                putString("value", "connfail_loc")
            })
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mIsHomeFragment = false

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NewAdFactory.showBanOrNav(activity as MainActivity, "NATIVE", view.findViewById(R.id.adFrameLayout))
        // Shows the part after the first '-': "AA-Bb" gives "Bb". A stored name with no '-' throws
        // IndexOutOfBoundsException.
        binding.currServicesNameText.text = mIpCountryName.split("-")[1]
        binding.currIpAddressText.text = mIpaddress
        // The "_"-separated parts of the stored name go to selectCountyTag, and its result is used
        // as a drawable resource id.
        binding.servicesCountryIcon.setImageResource(selectCountyTag(mIpname.split("_")))

        PrivateApp.analytics.logEvent("V501_USER_APP_PAGE", Bundle().apply {
            putString("value", "fail_report")
        })
        AD_IMP_NATIVE = "fail_conn_report"
        // Clicks are tagged with the same value as impressions.
        AD_CLICK_NATIVE = AD_IMP_NATIVE

        app_page_native = "V501_PAGE_CONN_FAILED_NATIVE"
        AdCallBack.nativeAdCheck()
        NewAdFactory.showBanOrNav(activity as MainActivity, "NATIVE", binding.adFrameLayout)


    }


    companion object {

        /**
         * Lets Java callers use LinkFailedFragment.newInstance without the Companion qualifier.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LinkFailedFragment().apply {
                // The arguments Bundle is kept when the fragment is recreated, so onCreate can
                // read both values again.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
