/*
 * Sets up process-wide state when the app starts and keeps some of it current while the app runs.
 * onCreate stores the context, two DAOs and analytics in companion fields, then starts coroutines
 * and registers listeners. One coroutine writes default server preferences on first launch and
 * then requests initial data. Another fetches remote config, copies it into preferences and then
 * starts ad loading. A local broadcast receiver feeds connection-state updates through
 * updateConnectionStatus into vpUse and the one-hour check, and lifecycle callbacks count started
 * activities to keep mIsBackstage in step with foreground and background.
 */
package com.am.privatevpn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.dao.AllAppDao
import com.am.privatevpn.dao.AppDatabase
import com.am.privatevpn.dao.VpnDao
import com.am.privatevpn.network.NetworkManagement
import com.am.privatevpn.ui.splash.SplashActivity
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.ralvatia.ecommerce.utils.DeviceInfoUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.proxyvpn.securitynet.R

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import com.google.android.gms.tasks.Task

import com.google.android.gms.ads.RequestConfiguration

import java.util.Arrays

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PrivateApp : Application() {
    /**
     * Counts activities that are started but not yet stopped. For example, A starts (1), B starts
     * (2), A stops (1) and B stops (0), and at that point the app is treated as backstage.
     */
    private var countActivity = 0

    /**
     * Every lateinit field here is assigned in onCreate, so reading one before onCreate has run
     * throws UninitializedPropertyAccessException.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var TAG: String = "PrivateApp"

        @SuppressLint("StaticFieldLeak")
        lateinit var app: Context

        lateinit var vpnDao: VpnDao

        lateinit var allAppDao: AllAppDao

        lateinit var analytics: FirebaseAnalytics
    }

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onTerminate; it
     * handles only the CONNECTIONSTATE action and ignores any other.
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == CONNECTIONSTATE) {
                try {
                    var duration = intent.getStringExtra("duration")
                    var lastPacketReceive = intent.getStringExtra("lastPacketReceive")
                    var byteIn = intent.getStringExtra("byteIn")
                    var byteOut = intent.getStringExtra("byteOut")
                    var liuliang = intent.getStringExtra("liuliang")
                    // A missing extra gives 0, which stays below the one-hour threshold in
                    // updateConnectionStatus.
                    val connTiem = intent.getLongExtra("connTiem", 0)
                    // Missing string extras are replaced with placeholders so
                    // updateConnectionStatus gets non-null values; the "00:00:00" default also
                    // makes it skip vpUse.
                    if (duration == null) {
                        duration = "00:00:00"
                    }
                    if (lastPacketReceive == null) {
                        lastPacketReceive = "0"
                    }
                    if (byteIn == null) {
                        byteIn = " "
                    }
                    if (byteOut == null) {
                        byteOut = " "
                    }
                    // liuliang has no fallback: when it is absent nothing is updated, and the
                    // one-hour check is skipped as well.
                    if (liuliang != null) {
                        updateConnectionStatus(
                            duration,
                            lastPacketReceive,
                            byteIn,
                            byteOut,
                            liuliang,
                            connTiem
                        )
                    }
                } catch (e: Exception) {
                    // Any failure while reading extras or updating is printed and swallowed, so
                    // one bad broadcast does not crash the process.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun disconnNotify() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id passed to the builder. Creating a channel that already exists
        // with the same id does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    "vp501_channelId",
                    "JetVPN",
                    NotificationManager.IMPORTANCE_HIGH
                )
            manager.createNotificationChannel(channel)
        }
        val intent = Intent(this, SplashActivity::class.java)
        // Tapping the notification opens SplashActivity; request code 0 with the same intent means
        // each call reuses the same PendingIntent.
        @SuppressLint("WrongConstant") val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification: Notification =
            NotificationCompat.Builder(applicationContext, "vp501_channelId")
                .setContentIntent(pendingIntent)
                .setContentText("Connection has been terminated due to server issue, Please choose another server node")
                .setSmallIcon(R.mipmap.slice_140)
                .build()

        // The fixed id 1 makes a later call replace the earlier notification rather than add a
        // second one.
        manager.notify(1, notification)
    }

    //监听APP前后台回调
    private fun initBackgroundCallBack() {
        // Only the started and stopped callbacks do work; the counter reaching 1 marks the
        // foreground and reaching 0 marks the background.
        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                countActivity++
                if (countActivity == 1) {
                    if (mIsBackstage) {
                        mIsBackstage = false
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                countActivity--
                if (countActivity <= 0) {
                    if (mIsBackstage != true) {
                        mIsBackstage = true
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    /**
     * Applies the remote-config settings, then fetches and activates asynchronously and returns at
     * once. The listener runs when the fetch finishes, on both success and failure.
     */
    private fun loadFriebaseConfig() {
        val startTime = System.currentTimeMillis()
        Firebase.initialize(applicationContext)
        val mFirebaseRemoteConfig: FirebaseRemoteConfig =
            FirebaseRemoteConfig.getInstance()
        // Within 100 seconds of the last fetch, fetchAndActivate serves cached values instead of
        // calling the server.
        val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(100).build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task: Task<Boolean> ->
            if (task.isSuccessful == true) {
                val isShowInterAd: Long = mFirebaseRemoteConfig.getLong("VP_IS_SHOW_INTER_AD")
                val isShownNavAd: Long = mFirebaseRemoteConfig.getLong("VP_IS_SHOW_NAV_AD")
                val show_loc_inter_ad: Long = mFirebaseRemoteConfig.getLong("SHOW_LOC_INTER_AD")
                val show_report_back_inter_ad: Long = mFirebaseRemoteConfig.getLong("SHOW_REPORT_BACK_INTER_AD")
                isShownServerAd = mFirebaseRemoteConfig.getLong("IS_SHOW_SERVER_AD")
                val isShowBannerAd: Long = mFirebaseRemoteConfig.getLong("VP_IS_SHOW_BANNER_AD")
                val isShowDisconnInterAd: Long = mFirebaseRemoteConfig.getLong("SHOW_DISCONN_INTER_AD")
                val disAbleAdUnit50: String = mFirebaseRemoteConfig.getString("DISABLE_AD_UNIT_50")
                def_remote_config = mFirebaseRemoteConfig.getString("JET_AD_CONFIG")

                //同步修改本地所有的数据
                Tools.toastDebug("Fetch and activate succeeded")
                // def_remote_config keeps the fetched value even when it is empty, but the
                // preference is overwritten only when it is non-empty.
                if (def_remote_config != "") {
                    SharedPreferencesUtils.putString("APP_AD_CTRL_DETAIL",def_remote_config)
                }
                SharedPreferencesUtils.putLong("VP_IS_SHOW_INTER_AD",isShowInterAd)
                SharedPreferencesUtils.putLong("VP_IS_SHOW_NAV_AD",isShownNavAd)
                SharedPreferencesUtils.putLong("SHOW_LOC_INTER_AD",show_loc_inter_ad)

                SharedPreferencesUtils.putLong("SHOW_REPORT_BACK_INTER_AD",show_report_back_inter_ad)
                //现在服务器广告的控制用该字段
                SharedPreferencesUtils.putLong("IS_SHOW_SERVER_AD",isShownServerAd)
                //BANNER广告
                SharedPreferencesUtils.putLong("VP_IS_SHOW_BANNER_AD",isShowBannerAd)
                SharedPreferencesUtils.putLong("SHOW_DISCONN_INTER_AD",isShowDisconnInterAd)
                if (disAbleAdUnit50 != "") SharedPreferencesUtils.putString("DISABLE_AD_UNIT_50",disAbleAdUnit50)
            } else {
                // On failure the shared flag falls back to the last stored value, or 0 if none was
                // ever written.
                isShownServerAd = SharedPreferencesUtils.getLong("IS_SHOW_SERVER_AD", 0)
                Tools.toastDebug("Fetch failed")
            }
            // Set on both paths, so it marks that the fetch has finished, not that it succeeded.
            mFirebaseRemoteConfigEnd = true
            // Elapsed time is logged in tenths of a second; for example, 2350 ms becomes 23.
            analytics.logEvent(
                "V501_REMOTE_CONFIG_FIREBASE",
                Bundle().apply {
                    putInt(FirebaseAnalytics.Param.VALUE,
                        ((System.currentTimeMillis() - startTime) / 100).toInt())
                })
            analytics.logEvent(
                "V501_REMOTE_CONFIG_FIREBASE_STATE",
                Bundle().apply {
                    // Logs 1 for a successful fetch and 0 otherwise.
                    putInt(FirebaseAnalytics.Param.VALUE,
                        if ((task.isSuccessful == true)) 1 else 0)
                })


            //开启加载缓存广告逻辑，远程配置加载完成执行
            NewAdFactory.load("INTERSTITIAL")
            // These loads, like INTERSTITIAL above, start only after the preferences have been
            // updated or the fetch has failed. APP_OPEN is requested in onCreate without waiting
            // for the fetch.
            NewAdFactory.load("NATIVE")
            NewAdFactory.load("BANNER")
        }
    }

    /**
     * Receives the values from the receiver after the placeholders are applied. Only duration,
     * liuliang and connTiem decide what happens here.
     */
    private fun updateConnectionStatus(
        duration: String,
        lastPacketReceive: String,
        byteIn: String,
        byteOut: String,
        liuliang: String,
        connTiem: Long
    ) {
        // "00:00:00" is both the receiver's placeholder and a zero-length session, so nothing is
        // stored in either case; "00:05:12" would be stored.
        if (duration != "00:00:00") {
            vpUse(byteIn, byteOut, duration, liuliang)
        }
        // 3600000 ms is one hour. The notification needs mConnected, but the call after it runs
        // whatever mConnected is.
        if (connTiem > 3600000) {
            if (mConnected) {
                disconnNotify()
            }
            de.blinkt.openvpn.core.j_2.d()
        }
    }

    /**
     * Copies liuliang and duration into the shared fields mUsetraffic and mVpDuration.
     */
    private fun vpUse(byteIn: String, byteOut: String, duration: String, liuliang: String) {
        try {
            mUsetraffic = liuliang
            mVpDuration = duration
        } catch (e: Exception) {
            Tools.loge(e)
        }
    }

    /**
     * Order matters: analytics must be set before the fetch listener logs events, and
     * DeviceInfoUtils must be initialised before the IO block reads from it.
     */
    override fun onCreate() {
        super.onCreate()

        RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("fdc72b65-4b8f-4ea3-8bc1-be273bfee0bc","cbec3f2d-961d-4cd4-810a-9d50741936a7"))
        app = applicationContext

        DeviceInfoUtils.init(applicationContext)

        vpnDao = AppDatabase.getDatabase(applicationContext).vpnDao()
        allAppDao = AppDatabase.getDatabase(applicationContext).allAppDao()

        analytics = Firebase.analytics

        // The IO block finishes before requestInitialData runs, so on first launch the default
        // server preferences exist before that request.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                val androidId = DeviceInfoUtils.getAid()
                val countryCode = DeviceInfoUtils.getCountryCode()
                val isCheckVPN = AppUtils.checkVPN(applicationContext)
                Tools.log("aid == $androidId countryCode ==$countryCode isCheckVPN $isCheckVPN")

                // Default server settings on first launch
                if (SharedPreferencesUtils.getBoolean("is_first", true)
                ) {
                    SharedPreferencesUtils.putString("android_id", androidId)
                    // A system property can override the default server, and the second argument
                    // is used when the property is not set.
                    SharedPreferencesUtils.putString("ip_address", System.getProperty("privatevpn.default.server", "203.0.113.10"))
                    SharedPreferencesUtils.putString("ip_name", "US_Denver")
                    // Two ports are stored in a single comma-separated string.
                    SharedPreferencesUtils.putString("ip_port", "1194,7983")
                    SharedPreferencesUtils.putString("IPCOUNTRYNAME", "United State-Denver")
                    SharedPreferencesUtils.putLong("ip_delay", 500)
                    SharedPreferencesUtils.putInt("IPWEIGHT", 0)
                    SharedPreferencesUtils.putLong("FAKEDELAYTIME", 500)
                    SharedPreferencesUtils.putInt("IPTIMEOUT", 5000)
                }
            }
            NetworkManagement.requestInitialData()
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(CONNECTIONSTATE)
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(broadcastReceiver, intentFilter)

        // Dispatchers.Main posts the coroutine body, so the config fetch and APP_OPEN load start
        // only after onCreate has returned.
        GlobalScope.launch(Dispatchers.Main) {
            loadFriebaseConfig()
            NewAdFactory.load("APP_OPEN")
        }

        // Registered last, so activities started afterwards are counted from zero.
        initBackgroundCallBack()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onTerminate() {
        // Pairs with the registration in onCreate; Android calls onTerminate only in emulated
        // processes, so on devices the receiver stays registered for the life of the process.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(broadcastReceiver)
        super.onTerminate()
    }

    /**
     * Only delegates to the platform; nothing held in this class is released when memory is
     * trimmed.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }
}
