/*
 * Shows the fast.com speed test in a WebView and may show an interstitial ad when the fragment
 * detaches. onCreate reads a stored flag into speedTestInterAd, onCreateView inflates the binding,
 * and onViewCreated then configures the WebView and loads the page. onDetach checks the flag
 * before asking NewAdFactory for the ad. onResume clears the shared mIsHomeFragment flag.
 */
package com.am.privatevpn.ui.speedtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.am.privatevpn.MainActivity
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.databinding.FragmentFastSpeedBinding
import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.utils.SharedPreferencesUtils

class FastSpeedFragment : Fragment() {

    private lateinit var binding: FragmentFastSpeedBinding
    private var speedTestInterAd=false



    /**
     * Reads binding, so it must run after onCreateView; it is called from onViewCreated.
     */
    private fun setWebView() {
        val webSettings = binding.speedTestWebView.settings
        webSettings.javaScriptEnabled = true
        binding.speedTestWebView.webViewClient = JetWebViewClient(context)
        webSettings.domStorageEnabled = true
        binding.speedTestWebView.loadUrl("https://fast.com/")
    }


    //显示插页
    private fun showInterstitialAd(){
        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity as MainActivity, MainActivity::class.java) {

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key was never stored, the default true applies, so the ad is shown unless the key
        // holds false.
        speedTestInterAd=SharedPreferencesUtils.getBoolean("display_speed_test_inter_ad",true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
            binding = FragmentFastSpeedBinding.inflate(inflater,container,false)
            return binding.root
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // This runs before super.onDetach, while activity still returns the host that
        // showInterstitialAd casts to MainActivity.
        if (speedTestInterAd)
            showInterstitialAd()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Top-level flag shared across the app, set false whenever this page resumes.
        mIsHomeFragment = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setWebView()
    }

}
