/*
 * Shows download and upload speeds taken from local broadcasts with the action "connectionState",
 * plus a native ad slot, and requests an interstitial each time the fragment is created.
 * broadcastReceiver is registered in onViewCreated and unregistered in onDestroyView, so updates
 * reach binding only while a view exists. Each broadcast's string extras get defaults when missing
 * and go to updateConnectionStatus, which shows the part of each byte string after " - ". The view
 * model is obtained but holds no state.
 */
package com.am.privatevpn.ui.speedtest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.databinding.FragmentSpeedTestBinding
import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.utils.Tools

class SpeedTestFragment : Fragment() {

    companion object {
        fun newInstance() = SpeedTestFragment()
    }

    private lateinit var viewModel: SpeedTestViewModel
    private lateinit var binding: FragmentSpeedTestBinding



    private fun showInterstitialAd(){
        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity as MainActivity, MainActivity::class.java) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike FastSpeedFragment, no stored flag gates this ad, and it is requested before any
        // view is created.
        showInterstitialAd()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSpeedTestBinding.inflate(inflater,container,false)
        return binding.root
    }


    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated and uses the same receiver instance, so no
        // updates arrive once the view is gone.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(
            broadcastReceiver
        )
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mIsHomeFragment = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same instance is returned after a configuration change.
        viewModel = ViewModelProvider(this).get(SpeedTestViewModel::class.java)
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            broadcastReceiver, IntentFilter(
                "connectionState"))
        NewAdFactory.showBanOrNav(activity as MainActivity, "NATIVE", binding.adFrameLayout)

        val bundle = Bundle()
        bundle.putString("value", "SpeedTest")
        // Logs a page-view event whose "value" is "SpeedTest".
        PrivateApp.analytics.logEvent("V501_USER_APP_PAGE", bundle)
    }

    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Missing extras fall back to "00:00:00", "0" and a single space; duration and
                // lastPacketReceive are passed on but not displayed.
                val duration = if (intent.getStringExtra("duration") != null) intent.getStringExtra("duration") else "00:00:00"
                val lastPacketReceive = if (intent.getStringExtra("lastPacketReceive") != null) intent.getStringExtra("lastPacketReceive") else "0"
                val byteIn = if (intent.getStringExtra("byteIn") != null) intent.getStringExtra("byteIn") else " "
                val byteOut = if (intent.getStringExtra("byteOut") != null) intent.getStringExtra("byteOut") else " "
                updateConnectionStatus(duration!!, lastPacketReceive!!, byteIn!!, byteOut!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateConnectionStatus(duration: String, lastPacketReceive: String, byteIn: String, byteOut: String) {
        Tools.log("byteIn ：$byteIn  byteOut ：$byteOut")
        // For "a - b" this shows "b"; for "a - b - c" it also shows "b", because split gives three
        // parts.
        binding.textDownloadSpeed.text= byteIn.split(" - ")[1]
        binding.textUploadSpeed.text= byteOut.split(" - ")[1]
    }

}
