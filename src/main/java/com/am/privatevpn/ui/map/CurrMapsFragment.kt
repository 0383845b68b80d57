/*
 * Shows where an IP address is located. onCreate reads the optional "currIpAddress" argument, gets
 * a MapsViewModel and starts a lookup. onViewCreated shows the refresh spinner and subscribes to
 * the model's result. Each result fills the coordinate and place text views, loads the web map and
 * sets the activity title; a swipe repeats the lookup with the same argument. The fragment also
 * sets shared ad-page markers, shows a native ad, and may show an interstitial when its view is
 * destroyed.
 */
package com.am.privatevpn.ui.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.ad.AdCallBack
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.databinding.FragmentCurrMapsBinding
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.app_page_inter
import com.am.privatevpn.app_page_native
import com.am.privatevpn.AD_IMP_NATIVE
import com.am.privatevpn.AD_CLICK_NATIVE
import com.am.privatevpn.mIsHomeFragment
import com.proxyvpn.securitynet.R

class CurrMapsFragment : Fragment() {
    private lateinit var binding:FragmentCurrMapsBinding
    /**
     * Stays null when the argument is absent, and is passed unchanged to every lookup, including
     * swipe refreshes.
     */
    private var currIp: String? = null
    val TAG = "CurrMapsFragment"
    /**
     * Read once in onCreate; it decides both the interstitial page marker and whether
     * onDestroyView shows the interstitial.
     */
    private var show_loc_inter_ad:Boolean = false

    private lateinit var mapsViewModel: MapsViewModel

    private fun setObserve() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            mapsViewModel.requestInitialData(currIp)
        }
        // The observer is bound to the view lifecycle, so it is removed with the view. LiveData
        // replays its latest value, so a result that arrived before the view existed is still
        // shown.
        mapsViewModel.currIpInfoDatas.observe(viewLifecycleOwner) {
            // Stops the spinner started in onViewCreated or by a swipe.
            binding.swipeRefreshLayout.isRefreshing = false
            binding.textIpLat.text = String.format(
                PrivateApp.app.resources.getString(R.string.text_curr_lat),
                it.lat
            )
            binding.textIpLon.text = String.format(
                PrivateApp.app.resources.getString(R.string.text_curr_lon),
                it.lon
            )
            binding.textCurrCityName.text = it.city
            binding.textCurrCountryName.text = it.country
            binding.textCurrRegionName.text = it.regionName
            setWebView(it.lat.toString(), it.lon.toString())

            // Inside this block `it` is still the IpApi result, so its query becomes the title.
            activity?.let {act ->
                act.title = it.query
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView(lat:String, lon:String) {

        val settings = binding.webView.settings
        // Both settings are applied before loadUrl so that they take effect for the page load.
        settings.javaScriptEnabled = true
        binding.webView.setWebViewClient(MapWebViewClient(context))
        settings.domStorageEnabled = true
        // Coordinates are put into the URL fragment as text, so each new result reloads the map.
        binding.webView.loadUrl("https://maps.wikimedia.org/#8/$lat/$lon")
    }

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
        currIp = arguments?.getString("currIpAddress")
        // Scoped to this fragment, so a recreated fragment gets the same model back, but this
        // onCreate still sends a fresh request.
        mapsViewModel = ViewModelProvider(this)[MapsViewModel::class.java]
        mapsViewModel.requestInitialData(currIp)
        mIsHomeFragment = false
        // If the key is missing, the default true turns the interstitial on.
        show_loc_inter_ad = SharedPreferencesUtils.getBoolean("display_loc_inter_ad",true)
        if(show_loc_inter_ad) {
            app_page_inter = "V501_ACTION_CHECK_LOC_INTER"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCurrMapsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Runs before super, while the binding and activity are still attached.
        if (show_loc_inter_ad) {
           showInterstitialAd()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays on until the first result reaches the observer.
        binding.swipeRefreshLayout.isRefreshing = true
        setObserve()

        // These globals are set before the native ad calls below.
        AD_IMP_NATIVE = "location"
        AD_CLICK_NATIVE = AD_IMP_NATIVE
        app_page_native = "V501_PAGE_LOC_NATIVE"
        AdCallBack.nativeAdCheck()
        NewAdFactory.showBanOrNav(activity as MainActivity, "NATIVE", binding.adFrameLayout)

        PrivateApp.analytics.logEvent("V501_USER_APP_PAGE", Bundle().apply {
            putString("value", "location")
        })
    }

}
