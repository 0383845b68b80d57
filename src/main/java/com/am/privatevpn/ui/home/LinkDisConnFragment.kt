/*
 * Shows a report screen after a disconnect, with the last server's country and IP, the connection
 * time and the traffic taken from shared globals. onCreate reads the saved server fields and ad
 * flags, then shows a disconnect interstitial when display_disconn_inter_ad allows it.
 * onViewCreated fills the views, sets up the map button and loads a native ad into the layout.
 * onDetach may show a report-back interstitial. Before each ad call the code sets global page tags
 * such as app_page_inter and app_page_native.
 */
package com.am.privatevpn.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.ad.AdCallBack
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.app_page_inter
import com.am.privatevpn.app_page_native
import com.am.privatevpn.AD_CLICK_NATIVE
import com.am.privatevpn.AD_IMP_NATIVE
import com.am.privatevpn.checkOperate
import com.am.privatevpn.databinding.FragmentLinkDisConnBinding
import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.mUsetraffic
import com.am.privatevpn.mVpDuration
import com.am.privatevpn.selectCountyTag
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.safeNavigate
import com.proxyvpn.securitynet.R

/**
 * A simple [Fragment] subclass.
 * Use the [LinkDisConnFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LinkDisConnFragment : Fragment() {
    /**
     * Filled from the argument bundle in onCreate when the fragment is built with newInstance.
     */
    private var param1: String? = null
    private var param2: String? = null

    private  lateinit var binding : FragmentLinkDisConnBinding

    /**
     * Set when the location button is clicked and reset in onDetach.
     */
    private var mClickBtn = false

    /**
     * Read once in onCreate, and decides whether onDetach shows the report-back interstitial.
     */
    private var show_report_back_inter_ad = false

    private var TAG = "LinkDisConnFragment"

    /**
     * Cached in onCreate so that onViewCreated can fill the views without reading preferences
     * again.
     */
    private var mIpname = ""
    private var mIpaddress = ""
    private var mIpCountryName = ""

    /**
     * Callers set app_page_inter before this; the completion callback passed to showBackInsert
     * does nothing.
     */
    private fun backShowInterstitialAd() {
        AdCallBack.interAdCheck()
        NewAdFactory.showBackInsert(
            "report-back-inter",
            "SPECIFIC_INTERSTITIAL",
            activity as MainActivity,
            MainActivity::class.java
        ){
        }
    }

    /**
     * Same pattern as backShowInterstitialAd, but it calls showInsertOrOpen with no placement
     * name.
     */
    private fun showInterstitialAd() {
        AdCallBack.interAdCheck()
        NewAdFactory.showInsertOrOpen(
                "INTERSTITIAL",
                activity as MainActivity,
                MainActivity::class.java
            ) {
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        checkOperate("disconnect")
        // Clears the global home-page flag while this report is showing.
        mIsHomeFragment = false
        mIpname =  SharedPreferencesUtils.getString("ip_name")
        mIpaddress = SharedPreferencesUtils.getString("ip_address")
        mIpCountryName = SharedPreferencesUtils.getString("IPCOUNTRYNAME")

        show_report_back_inter_ad = SharedPreferencesUtils.getBoolean("display_disconn_report_back_inter_ad")

        // Defaults to true, so the interstitial shows unless the flag was saved as false.
        if (SharedPreferencesUtils.getBoolean("display_disconn_inter_ad", true)){
            // The page tag is set before the ad call, in the same order onDetach uses.
            app_page_inter = "V501_ACTION_DISCONN_INTER"
            showInterstitialAd()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLinkDisConnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {

        // Runs before super.onDetach, so the activity is still attached when
        // backShowInterstitialAd casts it to MainActivity.
        if (show_report_back_inter_ad) {
            app_page_inter = "V501_ACTION_REPORT_BACK_INTER"
            AdCallBack.interAdCheck()
            backShowInterstitialAd()
        }

        mClickBtn = false
        super.onDetach()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the part after the first hyphen, so "US-Dallas" becomes "Dallas"; a value with no
        // hyphen makes index 1 out of range and throws.
        binding.currServicesNameText.text = mIpCountryName.split("-")[1]
        binding.currIpAddressText.text = mIpaddress
        binding.connTimeText.text = mVpDuration
        binding.byteInText.text = mUsetraffic

        // The full list of underscore-separated parts of the server name goes to selectCountyTag,
        // which picks the flag image.
        binding.servicesCountryIcon.setImageResource(
            selectCountyTag(
                mIpname.split("_")
            )
        )

        binding.serverButtonLayout.setOnClickListener {
            mClickBtn = true

            checkOperate("disconn_loc")

            // Passes the current destination id together with the action, and sends the server IP
            // to the map screen as "currIpAddress".
            findNavController().safeNavigate(
                R.id.linkDisConnFragment,
                R.id.action_linkDisConnFragment_to_currMapsFragment,
                Bundle().apply { putString("currIpAddress", mIpaddress) }
            )

            PrivateApp.analytics.logEvent(
                "V501_USER_CLICK_BTN",
                Bundle().apply { putString("value", "disconn_loc") }
            )

        }

        PrivateApp.analytics.logEvent(
            "V501_USER_APP_PAGE",
            Bundle().apply { putString("value", "disconn_report") }
        )
        AD_IMP_NATIVE = "disconn_report"
        // The click tag always matches the impression tag for this page.
        AD_CLICK_NATIVE = AD_IMP_NATIVE
        app_page_native = "V501_PAGE_DISCONN_REPORT_NATIVE"
        AdCallBack.nativeAdCheck()
        // The native ad is placed into adFrameLayout only after the page tags above are set.
        NewAdFactory.showBanOrNav(activity as MainActivity, "NATIVE", binding.adFrameLayout)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LinkDisConnFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LinkDisConnFragment().apply {
                // Stores both parameters under the keys that onCreate reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
