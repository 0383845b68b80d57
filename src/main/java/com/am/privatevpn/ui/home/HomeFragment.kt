/*
 * Runs the home screen of a VPN client: it shows the chosen server, the connection state and live
 * traffic figures, and starts or stops the tunnel. Values from HomeViewModel LiveData fill fields
 * such as ipName, ipAddress, the port list and the timeout, and a local broadcast receiver feeds
 * the traffic views. A tap on the connect view calls prepareVpn, which either asks for VPN consent
 * or calls startVPN. startVPN arms a timeout coroutine that tries each port in turn until
 * mConnected turns true or the ports run out, then reports the collected ConnectInfo records.
 * State shared with other screens lives in top-level flags such as mConnected, vpnStart,
 * mIsHomeFragment and mCountryFragmentNavigateUp.
 */
package com.am.privatevpn.ui.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import com.am.privatevpn.MainActivity
import com.am.privatevpn.OnStartVP
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.CONNECTIONSTATE
import com.am.privatevpn.AD_CLICK_NATIVE
import com.am.privatevpn.AD_IMP_NATIVE
import com.am.privatevpn.app_page_native
import com.am.privatevpn.mConnected
import com.am.privatevpn.mCountryFragmentNavigateUp
import com.am.privatevpn.mIsBackstage
import com.am.privatevpn.vpnStart
import com.am.privatevpn.checkOperate
import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.mIsProceed
import com.am.privatevpn.selectCountyTag
import com.am.privatevpn.ad.AdCallBack
import com.am.privatevpn.ad.InsertOrOpen
import com.am.privatevpn.ad.MyAdLoader
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.data.ConnectInfo
import com.am.privatevpn.databinding.FragmentHomeBinding
import com.am.privatevpn.interfaces.ConnVpListener
import com.am.privatevpn.network.NetworkManagement
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.InternetConnection
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.am.privatevpn.utils.safeNavigate
import com.ralvatia.ecommerce.utils.DeviceInfoUtils
import com.proxyvpn.securitynet.R
import vpn.ExcludedAppList
import de.blinkt.openvpn.core.j_2
import java.util.Vector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the menu provider for the host, as the OnStartVP target that MainActivity calls through
 * setOnStartVpListen, and as the ConnVpListener that MyAdLoader calls back through
 * setHomeListener.
 */
class HomeFragment : Fragment(), MenuProvider, OnStartVP, ConnVpListener {
    private val TAG = "HomeFragment"

    private var mLastPort: Int = 0
    /**
     * Index into portArr of the port being tried. A new port list, a success and a final failure
     * reset it to 0, and each timed-out attempt in startVPN moves it up by one.
     */
    private var mCurrPortPosision: Int = 0
    /**
     * The timeout coroutine from startVPN. cancelConnection cancels it so that no retry or failure
     * navigation follows a user cancel.
     */
    private var startvpnJob: Job? = null
    /**
     * Wall-clock milliseconds taken when startVPN last ran; the vpnStatusConn observer subtracts
     * it from connEndTime to get connTime.
     */
    private var startVpnTime: Long = 0L
    /**
     * One entry per finished attempt, added by collectConnectInfo; report() sends the list and
     * then empties it.
     */
    private var mConnectInfos = ArrayList<ConnectInfo>()

    /**
     * Non-null view of _binding, which is set in onCreateView; reading it while _binding is null
     * throws.
     */
    private val binding get() = _binding!!
    /**
     * Set to true only in prepareVpn just before startVPN. While it is true, the first success or
     * failure navigates to a result screen and then clears it, so later state changes do not
     * navigate again.
     */
    private var mIsClickFrameConnOrDisconn = false
    /**
     * Tracks whether the loading dialog is up. showLoading and hideWaitDialog check it, so the
     * dialog is built at most once and is dismissed only when present.
     */
    private var mIsDialogShowing = false

    private var connEndTime: Long = 0L
    /**
     * Connect duration in ms stored in ConnectInfo. It starts at 10000, and collectConnectInfo
     * forces 10000 for every failed attempt.
     */
    private var connTime = 10000L

    /**
     * Last latency delivered by ipDelayText; updateConnectionStatus shows it in the ping and delay
     * views.
     */
    private var pingSpeed: Long = 1000L
    /**
     * Latency value copied into each ConnectInfo record, as opposed to pingSpeed, which is only
     * displayed.
     */
    private var ipDelayTrueText: Long = 1000L
    private var ipName = ""
    private var ipAddress = ""
    private var ipPort = ""
    private var lastConnectionIp = ""
    /**
     * Milliseconds the startVPN coroutine waits on one port before it counts the attempt as
     * failed; 5000 until the view model sends a value.
     */
    private var ipTimeout = 5000
    /**
     * Ports parsed from the comma list in ipPortText; startVPN walks through them in order using
     * mCurrPortPosision.
     */
    private var portArr = ArrayList<String>()

    private var _binding: FragmentHomeBinding? = null
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var mContext: Context
    private var isCuccessLink = false
    /**
     * Countdown job from startRequestCountdown; homeAdLoadSuccess cancels it when the ad finishes
     * first.
     */
    private var homeAdLoadFailedScope: Job? = null
    private lateinit var connection: InternetConnection
    /**
     * Assigned only in showLoading; hideWaitDialog reads it only when mIsDialogShowing is true, so
     * the lateinit is never read before it is set.
     */
    private lateinit var showDialog: AlertDialog
    /**
     * The cancel view inside the loading dialog; the vpnStatusConn observer makes it unclickable
     * once the tunnel is up, so a late tap cannot tear down a live connection.
     */
    private var closeDisconn: LottieAnimationView? = null

    override fun homeAdLoadFailed() {

    }

    /**
     * MyAdLoader calls this after the vpnStatusConn observer registered the fragment. It stops the
     * fallback countdown, closes the loading dialog, navigates to the success screen once if the
     * user started the connect, and unregisters itself so it cannot fire again. The work runs on
     * Main because it touches views and navigation.
     */
    override fun homeAdLoadSuccess() {
        lifecycleScope.launch(Dispatchers.Main) {
            homeAdLoadFailedScope?.cancel()
            Log.d(TAG, "homeAdLoadSuccess")
            hideWaitDialog()
            if (mIsClickFrameConnOrDisconn) {
                Log.d(TAG, "mIsClickFrameConnOrDisconn")
                checkOperate("connect")
                findNavController().safeNavigate(
                    R.id.nav_home, R.id.action_nav_home_to_linkSuccessFragment
                )
                mIsClickFrameConnOrDisconn = false
            }
            connectionSuccessfulStatus()
            MyAdLoader.setHomeListener(null)
        }
    }

    /**
     * Fallback for a slow ad. After AD_LOADING_TIME ms (7000 when the key is unset) it finishes
     * the connect the same way homeAdLoadSuccess does. With the default, a user who connects waits
     * at most about 7 s on the loading dialog before reaching the success screen.
     */
    override fun startRequestCountdown() {
        homeAdLoadFailedScope = lifecycleScope.launch(Dispatchers.Main) {
            val delayTime = SharedPreferencesUtils.getLong("AD_LOADING_TIME", 7000)
            delay(delayTime)
            Log.d(TAG, "onStartRequestCountdown")
            hideWaitDialog()
            if (mIsClickFrameConnOrDisconn) {
                Log.d(TAG, "mIsClickFrameConnOrDisconn")
                checkOperate("connect")
                findNavController().safeNavigate(
                    R.id.nav_home, R.id.action_nav_home_to_linkSuccessFragment
                )
                mIsClickFrameConnOrDisconn = false
            }
            connectionSuccessfulStatus()
            MyAdLoader.setHomeListener(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        mContext = requireContext()
        connection = InternetConnection()
        // The receiver is registered here and unregistered in onDestroy, so it outlives any single
        // view created between those calls.
        var filter = IntentFilter()
        filter.addAction(CONNECTIONSTATE)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(broadcastReceiver, filter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setObserve and setListener both use binding, so they must run after it is inflated here.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        (requireHost() as MenuHost).addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        // prepareVpn returns at once unless this flag is true, so a connect only starts from this
        // screen.
        mIsHomeFragment = true
        setObserve()
        setListener()
        homeViewModel.fetchData()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ad placement globals are set before nativeAdCheck and showBanOrNav, so both calls
        // run with the home values in place.
        mIsProceed = false
        PrivateApp.analytics.logEvent(
            "V501_USER_APP_PAGE", Bundle().apply { putString("value", "home") }
        )
        AD_IMP_NATIVE = "home"
        AD_CLICK_NATIVE = AD_IMP_NATIVE
        app_page_native = "V501_PAGE_HOME_NATIVE"
        AdCallBack.nativeAdCheck()
        NewAdFactory.showBanOrNav(
            activity as MainActivity, "NATIVE", binding.adFrameLayout
        )
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: $mConnected")
    }

    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView: $mConnected")
        // Detaches the view model's state listener together with the view; the next onCreateView
        // calls fetchData again.
        homeViewModel.removeStateListener()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mIsHomeFragment = true
        Log.d(TAG, "onResume: $mConnected")
        // The fragment may have been hidden while the connection changed, so the global flag
        // decides which view state is shown on every resume.
        if (mConnected) {
            connectionSuccessfulStatus()
        } else {
            disConnectionViewStatus()
        }
    }


    override fun onPause() {
        super.onPause()
        // If the app goes to the background while a connect is still pending, cancelConnection
        // stops the tunnel, cancels the retry timer and closes the dialog. A live connection is
        // left alone.
        if (!mConnected && mIsBackstage) {
            cancelConnection()
        }
        Log.d(TAG, "onPause:" + "$mConnected ")
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop:" + "$mConnected ")
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 with RESULT_OK leads to a connect. Every other combination, other
        // request codes included, shows the deny toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            prepareVpn(3)
        } else {
            Tools.toast("Permission Deny !! ")
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.main, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)
    }

    override fun onMenuClosed(menu: Menu) {
        super.onMenuClosed(menu)
    }

    /**
     * Returning true marks the item as handled; false lets other menu providers in the host handle
     * it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_location -> {
                findNavController().safeNavigate(R.id.nav_home, R.id.action_nav_home_to_currMapsFragment)
                PrivateApp.analytics.logEvent(
                    "V501_USER_CLICK_BTN", Bundle().apply { putString("value", "home_loc") }
                )
                checkOperate("home_loc")
                return true
            }
            R.id.action_internet_speed -> {
                findNavController().safeNavigate(R.id.nav_home, R.id.action_nav_home_to_fastSpeedFragment)
                return true
            }
        }
        return false
    }

    /**
     * Receives the result of the consent screen from VpnService.prepare. On RESULT_OK, prepareVpn
     * runs again, and now prepare returns null, so that pass reaches startVPN. A cancelled consent
     * screen does nothing.
     */
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val dataString: String? = data?.getStringExtra("data")
                Log.d(TAG, "data =$dataString")
                prepareVpn(4)
            }
        }

    private fun setObserve() {
        homeViewModel.ipCountryNameText.observe(viewLifecycleOwner) {
            // Expects "country-city", for example "Japan-Tokyo" shows Japan and Tokyo. A value
            // without "-" makes items[1] throw.
            val items = it.split("-")
            binding.countryNameText.text = items[0]
            binding.cityNameText.text = items[1]
        }

        homeViewModel.ipNameText.observe(viewLifecycleOwner) {
            // The flag image is set from every value, but an empty value does not overwrite the
            // stored ipName.
            binding.countryTagImage.setImageResource(selectCountyTag(it.split("_")))
            if (it.isNotEmpty()) ipName = it
        }

        homeViewModel.ipAddressText.observe(viewLifecycleOwner) {
            // After returning from the server list, a different address triggers switchIpAutoConn,
            // which stops and reconnects. The same address connects only if not already connected.
            // In both cases the navigation flag is consumed so the action happens once.
            if(it.isNotEmpty()) {
                if (ipAddress != it) {
                    Tools.log("ipAddressText mCountryFragmentNavigateUp-1=" + mCountryFragmentNavigateUp + "  mIsDialogShowing=" + mIsDialogShowing)
                    ipAddress = it
                    if (mCountryFragmentNavigateUp) {
                        Tools.log("ipAddressText showLoading-======1")
                        switchIpAutoConn()
                        mCountryFragmentNavigateUp = false
                    }
                }else {
                    Tools.log("ipAddressText mCountryFragmentNavigateUp-2=" + mCountryFragmentNavigateUp + "  mIsDialogShowing=" + mIsDialogShowing)
                    if (mCountryFragmentNavigateUp) {
                        if (!mConnected) {
                            prepareVpn(1)
                            Tools.log("ipAddressText prepareVpn-======1")
                            PrivateApp.analytics.logEvent(
                                "V501_USER_CLICK_BTN",
                                Bundle().apply { putString("value", "connect") }
                            )
                        }
                        mCountryFragmentNavigateUp = false
                    }
                }
            }
        }

        homeViewModel.ipPortText.observe(viewLifecycleOwner) {
            // For example "443,1194" gives portArr [443, 1194], and ipPort becomes "443" at index
            // 0. Each entry must be numeric, because collectConnectInfo calls toInt on it.
            if(it.isEmpty()) return@observe
            portArr.clear()
            val items = it.split(",")
            for(k in items.indices) {
                portArr.add(items[k])
            }
            if(portArr.count() > 0) {
                mCurrPortPosision = 0
                ipPort = portArr[mCurrPortPosision]
            }
            Tools.logi("ipPortText  portArr : $portArr ipPort : $ipPort")
        }

        homeViewModel.ipDelayTrueText.observe(viewLifecycleOwner) {
            ipDelayTrueText = it
        }

        homeViewModel.ipDelayText.observe(viewLifecycleOwner) {
            // Colours the latency by thresholds: 320 ms is green, 750 ms yellow, and 1000 ms or
            // more red. The value is also stored in pingSpeed for the stats refresh.
            val listener = { delay: Long ->
                binding.timeDelayText.text =
                    String.format(PrivateApp.app.resources.getString(R.string.time_dalay_ms, "$delay"))
                binding.timeDelayText.setTextColor(
                    when (delay) {
                        in 0L..499L -> Color.GREEN
                        in 500L..999L -> Color.YELLOW
                        else -> Color.RED
                    }
                )
                Tools.logi("timeDalay: $delay")
                pingSpeed = delay
            }
            listener(it)
        }

        homeViewModel.ipTimeout.observe(viewLifecycleOwner) {
            ipTimeout = it
        }

        homeViewModel.vpnStatusTextId.observe(viewLifecycleOwner) {
        }

        // On connect, the outcome depends on CONN_CLEAR_AD_CACHE. When it is true and the user
        // started the connect, cached ads not marked isConn are dropped, ads reload, and
        // completion is handed to homeAdLoadSuccess or the countdown. When it is false, ads load
        // and the success screen is shown at once.
        homeViewModel.vpnStatusConn.observe(viewLifecycleOwner) {
            Tools.log("vpnStatusConn ====")
            if (it) {
                closeDisconn?.isClickable = false
                if (SharedPreferencesUtils.getBoolean("CONN_CLEAR_AD_CACHE", false)) {
                    if (mIsClickFrameConnOrDisconn) {
                        MyAdLoader.setHomeListener(this)
                        Tools.log("Reload the AD")
                        // Drop cached ads that were not loaded while connected
                        val removeList = Vector<InsertOrOpen>()
                        for (ad in NewAdFactory.insertAd) {
                            if (!ad.isConn) {
                                removeList.add(ad)
                            }
                        }
                        // Matches are gathered in removeList and removed afterwards, so the
                        // collection is not changed while it is being iterated.
                        NewAdFactory.insertAd.removeAll(removeList.toSet())

                        removeList.clear()
                        for (ad in NewAdFactory.nativeAd) {
                            if (!ad.isConn) {
                                removeList.add(ad)
                            }
                        }
                        NewAdFactory.nativeAd.removeAll(removeList.toSet())
                        MyAdLoader.loadingPlace.removeAllElements()
                        NewAdFactory.load {
                            Log.d(TAG, "home ad load finished")
                            Log.d(TAG, "home ad load callback")
                        }
                        startRequestCountdown()
                    }
                } else {
                    NewAdFactory.load()
                    hideWaitDialog()
                    if (mIsClickFrameConnOrDisconn) {
                        Tools.log("vpnStatusConn ==1==")
                        checkOperate("connect")
                        findNavController().safeNavigate(
                            R.id.nav_home, R.id.action_nav_home_to_linkSuccessFragment
                        )
                        mIsClickFrameConnOrDisconn = false
                    }
                    connectionSuccessfulStatus()
                }
                // Example: startVPN at 1000 ms and this callback at 3500 ms give connTime 2500,
                // which collectConnectInfo(1) then stores.
                connEndTime = System.currentTimeMillis()
                connTime = connEndTime - startVpnTime
                Tools.logi("vpnStatusConn: " + " ipName:" + ipName + " ipAddress : " + ipAddress + "  ipPort : " + ipPort + " connTime : " + connTime)
            } else {
                Tools.logi("vpnStatusConn: not connect! ")
            }
        }

        homeViewModel.vpnStatusDisConn.observe(viewLifecycleOwner) {
            Tools.log("vpnStatusDisConn == ")
            if (it) {
                // Only a true value changes the view, so a false emission leaves the current state
                // shown.
                disConnectionViewStatus()
                Tools.log("vpnStatusDisConn1 mConnected == $mConnected" + "  vpnStart")
            }
        }
    }

    private fun setListener() {
        // Lets MainActivity start a connect through onStartVp, which calls prepareVpn(7).
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).setOnStartVpListen(this)
        }

        homeViewModel.updateConnectionResult()

        binding.countryLayout.setOnClickListener {
            // The server list is blocked if the stored country name is "China", the stored country
            // code is "CN", or the device country is "CN". The dialog cannot be dismissed except
            // through its OK button, which does nothing further.
            if(SharedPreferencesUtils.getString("curr_ip_countryname") == "China" || SharedPreferencesUtils.getString("curr_ip_countryCode") == "CN" || DeviceInfoUtils.getCountryCode() == "CN") {
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle("Tips")
                builder.setMessage("Sorry, service operations are not currently supported in this area!")
                builder.setCancelable(false)
                builder.setPositiveButton("OK", object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                    }
                })
                builder.show()
            }else {
                findNavController().safeNavigate(
                    R.id.nav_home, R.id.action_nav_home_to_countryFragment
                )
                PrivateApp.analytics.logEvent(
                    "V501_USER_CLICK_BTN", Bundle().apply { putString("value", "server_list") }
                )
            }
        }

        binding.carSpeedTestCard.setOnClickListener {
            findNavController().safeNavigate(
                R.id.nav_home, R.id.action_nav_home_to_speedTestFragment
            )
        }

        binding.connectAnimation.setOnClickListener {
            // Runs before any check, so even a rejected tap locks both buttons for 1200 ms.
            avoidRepeatedClicks()

            // An empty address means no server has been chosen yet, so there is nothing to connect
            // to.
            if (ipAddress.isEmpty()) {
                Tools.toast("Please select a server to connect to！")
                return@setOnClickListener
            }

            if(SharedPreferencesUtils.getString("curr_ip_countryname") == "China" || SharedPreferencesUtils.getString("curr_ip_countryCode") == "CN" || DeviceInfoUtils.getCountryCode() == "CN") {
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle("Tips")
                builder.setMessage("Sorry, service operations are not currently supported in this area!")
                builder.setCancelable(false)
                builder.setPositiveButton("OK", object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                    }
                })
                builder.show()
            }else {
                prepareVpn(5)
                PrivateApp.analytics.logEvent(
                    "V501_USER_CLICK_BTN", Bundle().apply { putString("value", "connect") }
                )
            }
        }
        animatorFun()
    }

    /**
     * Toggles the tunnel. When not connected, it checks for network, saves the server, then asks
     * for consent or starts directly. When connected, it disconnects through delayStopVpn. come
     * only labels the caller in the log: 1 same server, 2 server switch, 3 and 4 consent results,
     * 5 tap, 6 port retry, 7 activity.
     */
    private fun prepareVpn(come:Int = -1) {
        Log.d(TAG, "prepareVpn: come=$come")
        if (!mIsHomeFragment) return

        Tools.logi("prepareVpn vpnStart == $vpnStart  mConnected = $mConnected")

        if (!mConnected) {
            if (getInternetStatus()) {
                // The server is saved before consent or startVPN, so it is already stored when
                // ExcludedAppList.start runs.
                ExcludedAppList.saveServer(requireContext(), ipName, ipAddress, ipPort)
                val intent = VpnService.prepare(requireActivity())
                if (intent != null) {
                    requestDataLauncher.launch(intent)
                } else {
                    mIsClickFrameConnOrDisconn = true
                    startVPN()
                }
            } else {
                Tools.toast("you have no internet connection !!")
            }
        } else {
            if (delayStopVpn()) {
                PrivateApp.analytics.logEvent(
                    "V501_USER_CLICK_BTN",
                    Bundle().apply { putString("value", "disconnect") }
                )
            }
        }
    }

    /**
     * Example with ports [443, 1194] and a 5000 ms timeout: at 5 s without a connection the 443
     * attempt is recorded as failed and stopped, the index moves to 1, and after 600 ms
     * prepareVpn(6) retries on 1194. That call re-enters here, and the dialog is not rebuilt
     * because it is still up. At the next timeout the index reaches 2, so connectFailed runs, the
     * index resets and the records are reported.
     */
    private fun startVPN() {
        startVpnTime = System.currentTimeMillis()
        vpnStart = true
        ExcludedAppList.start(context)

        if(!mIsDialogShowing) {
            showLoading()
            Tools.log("showLoading-======2")
        }

        // After the timeout, retry with the next port or report the failure
        startvpnJob = lifecycleScope.launch {
            Tools.log("startVPN:ipTimeout=$ipTimeout")
            delay(ipTimeout.toLong())
            Tools.log("startVPN1")
            // mConnected is read once, when the timer fires, so an early success is recorded and
            // reported only after the full timeout.
            if (!mConnected) {
                collectConnectInfo(0)
                Tools.log("startVPN2")
                stopVpn()
                Tools.log("stopVpn-2")
                mCurrPortPosision++
                if (mCurrPortPosision < portArr.size) {
                    Tools.log("startVPN7")
                    if (portArr.count() > 0) {
                        ipPort = portArr[mCurrPortPosision]
                    }
                    delay(600)
                    prepareVpn(6)
                    Tools.log("超时，重新连接！" + "$ipAddress  $ipPort" + "  mCurrPortPosision：$mCurrPortPosision ")
                } else {
                    Tools.log("startVPN4")
                    connectFailed()
                    mCurrPortPosision = 0
                    report()
                    return@launch
                }
            } else {
                mCurrPortPosision = 0
                collectConnectInfo(1)
                report()
            }
        }
    }

    /**
     * Clears vpnStart and calls j_2.d(). It returns false only if that call throws, and
     * switchIpAutoConn reconnects only on true.
     */
    private fun stopVpn(): Boolean {
        try {
            Tools.logi("stopVpn  vpnStart = $vpnStart")
            vpnStart = false
            j_2.d()
            Tools.logi("stopVpn  vpnStart = $vpnStart mConnected = $mConnected")
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * statu 0 records a failure and 1 a success. A failure always carries connTime 10000, whatever
     * time has passed, and ipPort must parse as an Int.
     */
    private fun collectConnectInfo(statu: Int) {
        if(statu == 0) {
            connTime = 10000
        }
        mConnectInfos.add(
            ConnectInfo(
                ipAddress, ipPort.toInt(), ipDelayTrueText.toInt(), statu, connTime.toInt()
            )
        )
        Tools.log("collectConnectInfo = " + "$mConnectInfos")
    }

    /**
     * Idle look: guide and disconnected icons visible, connected icon hidden.
     */
    private fun disConnectionViewStatus() {
        binding.guideConnectIcon.visibility = View.VISIBLE
        binding.connectStatusIcon.visibility = View.GONE
        binding.disconnectStatusIcon.visibility = View.VISIBLE
        binding.vpnStatusMessage.text = resources.getString(R.string.not_connected)
    }

    /**
     * Reverse of disConnectionViewStatus; the text switches to the connected string.
     */
    private fun connectionSuccessfulStatus() {
        binding.guideConnectIcon.visibility = View.GONE
        binding.connectStatusIcon.visibility = View.VISIBLE
        binding.disconnectStatusIcon.visibility = View.GONE
        binding.vpnStatusMessage.text = resources.getString(R.string.connected)
    }

    /**
     * Closes the dialog and goes to the failure screen only for a user-started connect, clearing
     * the flag so it navigates once.
     */
    private fun connectFailed() {
        hideWaitDialog()
        if (mIsClickFrameConnOrDisconn) {
            checkOperate("connect_fail")
            findNavController().safeNavigate(
                R.id.nav_home, R.id.action_nav_home_to_linkFailedFragment
            )
            mIsClickFrameConnOrDisconn = false
        }
        if(mConnected) vpnStart = false
        Tools.log("vpnStatusConnFail1 mConnected == $mConnected")
    }

    /**
     * Missing extras fall back to "00:00:00", "0" and a blank, so updateConnectionStatus always
     * gets non-null strings. Any exception while reading or updating is caught and printed.
     */
    var broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == CONNECTIONSTATE) {
                try {
                    var duration = intent.getStringExtra("duration")
                    if (duration == null) duration = "00:00:00"
                    var lastPacket = intent.getStringExtra("lastPacketReceive")
                    if (lastPacket == null) lastPacket = "0"
                    var byteIn = intent.getStringExtra("byteIn")
                    if (byteIn == null) byteIn = " "
                    var byteOut = intent.getStringExtra("byteOut")
                    if (byteOut == null) byteOut = " "
                    updateConnectionStatus(duration, lastPacket, byteIn, byteOut)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                Tools.log("$TAG ACTION_CLOSE_SYSTEM_DIALOGS")
                // A still-pending attempt is cancelled when the system dialog broadcast arrives; a
                // live connection is kept.
                if (!mConnected) {
                    cancelConnection()
                }
            }
        }
    }

    fun updateConnectionStatus(
        duration: String,
        lastPacketReceive: String,
        byteIn: String,
        byteOut: String,
    ) {
        // A non-zero duration proves traffic is flowing, so the connected look is shown even
        // before mConnected turns true.
        if (!mConnected && duration != "00:00:00") {
            connectionSuccessfulStatus()
        }
        binding.connectionTimeText.text = duration
        binding.pingSpeedText.text = "$pingSpeed"
        binding.netSpeedInText.text = byteIn
        binding.netSpeedOutText.text = byteOut

        // The delay text is rebuilt from pingSpeed on each stats broadcast. String.format without
        // arguments leaves the text unchanged.
        var content = PrivateApp.app.resources.getString(R.string.time_dalay_ms, "$pingSpeed")
        content = String.format(content)
        binding.timeDelayText.text = content
    }

    private fun hideWaitDialog() {
        // Each close also starts the 1200 ms click lock, so a tap right after the dialog closes is
        // ignored.
        avoidRepeatedClicks()
        if (mIsDialogShowing) {
            showDialog.dismiss()
            mIsDialogShowing = false
        }
    }

    /**
     * Returns early if a dialog is already up, so retries in startVPN reuse the open one.
     */
    private fun showLoading() {
        if(mIsDialogShowing) {
            return
        }
        val builder = AlertDialog.Builder(requireActivity())
        val v: View = View.inflate(mContext, R.layout.layout_progressdialog, null)
        builder.setView(v)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        showDialog = builder.show()
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        showDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Taken from isShowing, not set to true, so the flag matches what show() actually did.
        mIsDialogShowing = showDialog.isShowing

        closeDisconn = v.findViewById(R.id.closeDisconn)
        closeDisconn?.setOnClickListener {
            cancelConnection()
        }

    }

    /**
     * Order matters: the tunnel is stopped, the flag is cleared so pending callbacks do not
     * navigate, and the timeout job is cancelled so no retry or failure report follows.
     */
    private fun cancelConnection() {
        stopVpn()
        mIsClickFrameConnOrDisconn = false
        startvpnJob?.cancel()
        hideWaitDialog()
    }

    /**
     * Waits 500 ms between stopping and starting the tunnel, and skips the reconnect if stopVpn
     * threw.
     */
    private fun switchIpAutoConn() {
        lifecycleScope.launch {
            if (stopVpn()) {
                delay(500)
                prepareVpn(2)
            }
            avoidRepeatedClicks()
        }
    }

    override fun onStartVp() {
        // Label 7 marks a connect started from MainActivity; it is subject to the same
        // mIsHomeFragment check as a tap.
        prepareVpn(7)
    }

    private fun getInternetStatus(): Boolean {
        return connection.isAvailable(context)
    }

    /**
     * Two endless loops on the guide icon. One moves it 50 dp left and up and back over 8 s. The
     * other shrinks it to 80 % and back over 3 s. Each set's duration applies to both of its
     * animators, and repetition comes from each child's INFINITE repeatCount.
     */
    private fun animatorFun() {
        val animatorSet = AnimatorSet()
        val dps = -50f
        val animator1 = ObjectAnimator.ofFloat(
            binding.guideConnectIcon, "translationX", 0f, AppUtils.dp2px(dps).toFloat(), AppUtils.dp2px(0f).toFloat()
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val animator2 = ObjectAnimator.ofFloat(
            binding.guideConnectIcon, "translationY", 0f, AppUtils.dp2px(dps).toFloat(), AppUtils.dp2px(0f).toFloat()
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        animatorSet.apply {
            duration = 8_000L
            interpolator = DecelerateInterpolator()
            play(animator1).with(animator2)
            start()
        }

        val animator3 = ObjectAnimator.ofFloat(
            binding.guideConnectIcon, "scaleX", 1.0f, 0.8f, 1f
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val animator4 = ObjectAnimator.ofFloat(
            binding.guideConnectIcon, "scaleY", 1.0f, 0.8f, 1f
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        AnimatorSet().apply {
            duration = 3_000L
            interpolator = DecelerateInterpolator()
            play(animator3).with(animator4)
            start()
        }

    }

    // Blocks the connect and server buttons for a short while
    private fun avoidRepeatedClicks() {
        // Each call launches its own timer in lifecycleScope, and each timer turns both buttons
        // back on after 1200 ms.
        lifecycleScope.launch {
            binding.connectAnimation.isClickable = false
            binding.countryLayout.isClickable = false
            delay(1200)
            binding.connectAnimation.isClickable = true
            binding.countryLayout.isClickable = true
        }
    }

    /**
     * Returns true as soon as the coroutine is launched; the disconnect itself happens 500 ms
     * later. The coroutine logs the disconnect, clears vpnStart, calls j_2.d(), opens the
     * disconnected screen and shows a toast.
     */
    private fun delayStopVpn(): Boolean {
        try {
            lifecycleScope.launch {
                checkOperate("disconnect")
                delay(500)
                vpnStart = false
                j_2.d()
                findNavController().safeNavigate(
                    R.id.nav_home, R.id.action_nav_home_to_linkDisConnFragment
                )
                Tools.toast("Disconnect Successfully")
            }
            Tools.logi("stopVpn  vpnStart = $vpnStart mConnected = $mConnected")
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true

    }

    private fun showInterstitialAd() {
        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity as MainActivity, MainActivity::class.java) {
        }
    }

    private fun report() {
        // Sends the attempts and then clears them, so each report holds only the attempts made
        // since the previous report.
        NetworkManagement.reportConnectionProcess(mConnectInfos)
        mConnectInfos.clear()
    }


}
