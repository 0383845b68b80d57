/*
 * Hosts the navigation drawer and NavController for the app's screens, sends drawer items to
 * destinations or to share and e-mail actions, and on first run shows a guide overlay whose taps
 * are passed to a registered OnStartVP listener. Back presses depend on top-level flags. On the
 * home screen, a first press arms mIsExit. A second press within the timer moves the task to the
 * background and sets mIsBackstage, which onRestart turns into a fresh SplashActivity launch. A
 * home-key receiver is registered in onCreate and unregistered in onDestroy, so the two calls must
 * stay paired. The top-level variables after the class hold state that this activity reads and
 * writes, and selectCountyTag maps a country code to a flag icon.
 */
package com.am.privatevpn

import aiven.guide.view.SmartGuide
import aiven.guide.view.layer.GuidView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import b.b_2
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.databinding.ActivityMainBinding
import com.am.privatevpn.ui.splash.SplashActivity
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.google.android.material.navigation.NavigationView
import com.proxyvpn.securitynet.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController
    private lateinit var drawerLayout: androidx.drawerlayout.widget.DrawerLayout

    private val TAG = "MainActivity"

    /**
     * True only between a first back press on the home screen and the coroutine that clears it two
     * seconds later; while true, the next press leaves instead of toasting.
     */
    var mIsExit = false

    /**
     * Stays null until setOnStartVpListen is called, and the guide callbacks use a safe call, so a
     * guide tap made before any listener is set only saves the preference.
     */
    private var startVpListen: OnStartVP? = null

    fun setOnStartVpListen(listener: OnStartVP) {
        startVpListen = listener
    }

    /**
     * Every branch only logs the reason extra, so pressing home, opening recents or locking the
     * screen changes no state here.
     */
    inner class HomeWatcherReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            Tools.logi("onReceive: action: $action")
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                Tools.logi("reason: $reason")

                if (SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                    // 短按Home键
                    Tools.logi("homekey")
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS == reason) {
                    // 长按Home键 或者 activity切换键
                    Tools.logi("long press home key or activity switch")
                } else if (SYSTEM_DIALOG_REASON_LOCK == reason) {
                    // 锁屏
                    Tools.logi("lock")
                } else if (SYSTEM_DIALOG_REASON_ASSIST == reason) {
                    // 长按Home键
                    Tools.logi("assist")
                }
            }
        }
    }

    private fun registerHomeKeyReceiver() {
        Tools.logi("registerHomeKeyReceiver")
        mHomeKeyReceiver = HomeWatcherReceiver()
        val homeFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // Runs on each onCreate. Because the receiver is an inner class, it keeps a reference to
        // this activity until onDestroy unregisters it.
        registerReceiver(mHomeKeyReceiver, homeFilter)
    }

    private fun unregisterHomeKeyReceiver() {
        Tools.logi("unregisterHomeKeyReceiver")
        unregisterReceiver(mHomeKeyReceiver)
    }

    private fun gotoShare() {
        val intent1 = Intent(Intent.ACTION_SEND)
        intent1.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        // The shared text is the app name, a newline, then the store page URL built from this
        // package name.
        intent1.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + packageName
        )
        intent1.setType("text/plain")
        startActivity(Intent.createChooser(intent1, "Share"))
    }

    /**
     * Checks run in order: an open drawer is closed first, then the home screen uses the
     * double-press exit, and any other screen navigates up unless a refresh is in progress.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (mIsHomeFragment) {
            if (!mIsExit) {
                Tools.toast("Click again to exit！")
                mIsExit = true

            } else {
                // Set before moveTaskToBack so that onRestart, when the user returns, sees the
                // flag and relaunches the splash screen.
                mIsBackstage = true
                moveTaskToBack(true)

            }
            // the second back press must come within this window to leave
            lifecycleScope.launch {
                // Each press starts its own timer. For example, a first press at 0 s arms the
                // flag, a press at 1.5 s sends the task back, and the flag clears at 2 s either
                // way.
                delay(2000)
                mIsExit = false
            }


        } else {

            // While refreshing is true, the press is used up by the toast and the current
            // destination stays on screen.
            if (refreshing) {
                Tools.toast("Refreshing... Please wait!")
                return
            }
            navController.navigateUp()
        }
    }

    private lateinit var mHomeKeyReceiver: HomeWatcherReceiver


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrivateApp.analytics.logEvent("MainActivity_20230809", null)
        mIsMainActivity = true


        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setSupportActionBar(binding.appBarMain.toolbar)

        drawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView

        val params: ViewGroup.LayoutParams = navView.layoutParams
        // The expression multiplies by 2 and then divides by 2, giving the full screen width, so
        // 1080 px stays 1080 px and the drawer spans the whole screen.
        params.width = resources.displayMetrics.widthPixels * 2 / 2;
        navView.layoutParams = params;

        navController = findNavController(R.id.nav_host_fragment_content_main)

        navView.getHeaderView(0).setOnClickListener {
            drawerLayout.closeDrawers()
        }
        val topLevelDestinations = setOf(
            R.id.nav_home
        )

        // Only nav_home is top-level, so the toolbar shows the drawer icon there and an up arrow
        // elsewhere. The fallback returns false, so onSupportNavigateUp then tries super.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations).setOpenableLayout(
            drawerLayout
        ).setFallbackOnNavigateUpListener { false }.build()

        // Lets the content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        Tools.logi("MainActivity:" + delays)

        // Replaces the item listener installed by setupWithNavController, so each item must
        // navigate on its own. Returning false leaves the tapped item unchecked in the drawer.
        navView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {

                R.id.nav_about -> {
                    navController.navigate(R.id.nav_about)
                }

                R.id.nav_share -> {
                    gotoShare()
                    // Returns before closeDrawers, so the drawer stays open behind the share
                    // chooser.
                    return@setNavigationItemSelectedListener false
                }

                R.id.nav_feedback -> {
                    AppUtils.sendEMail(this)
                }

                R.id.nav_faq -> {
                    navController.navigate(R.id.nav_faq)
                }

                R.id.nav_allAppList -> {
                    navController.navigate(R.id.nav_all_app)
                }

                R.id.nav_privacy -> {
                    navController.navigate(R.id.nav_privacy)
                }

                R.id.app_ad_switch -> {

                    Log.e(TAG, "app_ad_switch: $adSwitch")

                }

            }


            drawerLayout.closeDrawers();
            return@setNavigationItemSelectedListener false
        }


        registerHomeKeyReceiver()

        navView.menu.findItem(R.id.app_ad_switch).isVisible = false

        // Defaults to true, so the guide appears on each launch until one of its callbacks stores
        // false.
        if (SharedPreferencesUtils.getBoolean("ISFIRST_POSLAYER", true)) {
            showViewPosLayer()
        }


    }

    private fun onAdSwitchChanged(adSwitchView: Switch, button: CompoundButton?, isChecked: Boolean) {
        adSwitchView.isChecked = isChecked
        adSwitch = isChecked
        Log.e(TAG, "ad_switch: $adSwitch")
    }

    private fun showOpenAd() {
        if (mIsAppOpenAdShowing) return;
        NewAdFactory.showInsertOrOpen(
            "APP_OPEN",
            this,
            MainActivity::class.java,
            after = {
                if (!mIsHomeFragment) {
                    navController.navigateUp()
                }
            })
    }

    fun showViewPosLayer() {

        SmartGuide.c(this).b(-0x56000000).d("TAG_VP_IMG").f {
            b_2.j().k(R.id.imageConn1).l(d.b_2.a(this, 5.0f)).f(
                d.b_2.a(
                    this,
                    51.0f
                )
            )
        }.i(object : SmartGuide.b_2 {
            override fun clipClicked(guide: SmartGuide, view: GuidView, tag: String) {
                Log.d(TAG, "clipClicked:$tag")

                // Passes the tap on the highlighted view to the listener, then dismisses the guide
                // and saves the flag so it does not return.
                startVpListen?.onStartVp()

                view.d()
                SharedPreferencesUtils.putBoolean("ISFIRST_POSLAYER", false)
            }

            override fun introClicked(guide: SmartGuide, view: GuidView, tag: String) {
                Log.d(TAG, "introClicked:$tag")
            }

            override fun emptyErrorClicked(smartGuide: SmartGuide): Boolean {
                Log.d(TAG, "emptyErrorClicked:")

                // Does the same as a click on the highlighted view, but only saves the flag and
                // does not dismiss a view itself.
                startVpListen?.onStartVp()

                SharedPreferencesUtils.putBoolean("ISFIRST_POSLAYER", false)
                return true
            }
        }).j()

    }

    override fun onDestroy() {
        // Pairs with registerHomeKeyReceiver in onCreate; it runs before super so the receiver is
        // gone before the activity is torn down.
        unregisterHomeKeyReceiver()
        super.onDestroy()
    }

    override fun onPause() {
        mIsMainActivity = false
        super.onPause()
    }

    override fun onRestart() {
        Log.e(TAG, "onRestart: $mIsProceed  mIsBackstage=$mIsBackstage")
        super.onRestart()

        // If an app-open ad is showing, the flag is left set, so the next restart after the ad
        // still relaunches the splash screen.
        if (mIsBackstage && !mIsAppOpenAdShowing) {
            mIsBackstage = false

            lifecycleScope.launch {
                // The splash launch runs on a coroutine after 10 ms rather than directly inside
                // onRestart.
                delay(10)
                startSplashActivity()

            }
        }
    }

    private fun startSplashActivity() {
        val intent = Intent(this, SplashActivity::class.java)
        // NEW_TASK lets SplashActivity be started as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

    }

    override fun onResume() {
        mIsMainActivity = true
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Tries navigation up with the drawer-aware configuration first; super is used only when
        // that returns false.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    companion object {
        /**
         * The receiver compares the CLOSE_SYSTEM_DIALOGS "reason" extra against these values.
         */
        private const val SYSTEM_DIALOG_REASON_KEY = "reason"
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private const val SYSTEM_DIALOG_REASON_LOCK = "lock"
        private const val SYSTEM_DIALOG_REASON_ASSIST = "assist"

        private val LOG_TAG = "HomeReceiver"
    }
}

/**
 * Shared mutable flags at file level, read and written without synchronization.
 */
var mIsFirstConnection = true
var mIsProceed = true

var mIsColdStart = true  //对冷启动

var adSwitch = false;

/**
 * Decides whether a back press uses the double-press exit or navigates up.
 */
var mIsHomeFragment = false

/**
 * True from onCreate and onResume until onPause, so it reflects whether this activity is in the
 * foreground.
 */
var mIsMainActivity = false

var refreshing = false

/**
 * Starts at 0, the first entry of whatever server list it indexes.
 */
var selectServicesIP_Positon = 0


// 从国家页返回时，记录插屏广告的当前操作类型
fun checkOperate(operation: String){
    // The operation is recorded only on a return from the country page; otherwise both ad values
    // keep their previous contents, and both hold operation afterwards.
    if(mCountryFragmentNavigateUp) {
        AD_IMP_INTER = operation
        AD_CLICK_INTER = AD_IMP_INTER
    }
}

// 根据 split[0] 的国家代码返回国旗图标，未知代码使用默认图标
fun selectCountyTag(split:List<String>):Int {
    val countryShortName:String
    var mCountryIconId:Int

    // Only the first element is read, and an empty list throws IndexOutOfBoundsException. Matching
    // is case-sensitive, so ["DE", …] gives germany but "de" gets the default.
    countryShortName = split[0]

    when (countryShortName) {
        "UK" -> mCountryIconId = R.mipmap.uk
        "GB" -> mCountryIconId = R.mipmap.uk
        "NL" -> mCountryIconId = R.mipmap.netherlands
        "BE" -> mCountryIconId = R.mipmap.belgium
        "LU" -> mCountryIconId = R.mipmap.luxembourg
        "FR" -> mCountryIconId = R.mipmap.france
        "CH" -> mCountryIconId = R.mipmap.switzerland
        "DE" -> mCountryIconId = R.mipmap.germany
        "ES" -> mCountryIconId = R.mipmap.spain
        "IT" -> mCountryIconId = R.mipmap.italy
        "KR" -> mCountryIconId = R.mipmap.korea

        "JP" -> mCountryIconId = R.mipmap.j_p
        "US" -> mCountryIconId = R.mipmap.usa
        "AU" -> mCountryIconId = R.mipmap.australia

        "AE" -> mCountryIconId = R.mipmap.united_arab_emirates
        "BR" -> mCountryIconId = R.mipmap.brazil
        "CA" -> mCountryIconId = R.mipmap.canada
        "CL" -> mCountryIconId = R.mipmap.chile
        "CN" -> mCountryIconId = R.mipmap.china
        "CZ" -> mCountryIconId = R.mipmap.czechrepublic
        "DK" -> mCountryIconId = R.mipmap.denmark
        "FI" -> mCountryIconId = R.mipmap.finland
        "HK" -> mCountryIconId = R.mipmap.hongkong
        "HR" -> mCountryIconId = R.mipmap.croatia
        "HU" -> mCountryIconId = R.mipmap.hungary
        "IE" -> mCountryIconId = R.mipmap.aierlan
        "IL" -> mCountryIconId = R.mipmap.israei
        "IN" -> mCountryIconId = R.mipmap.india
        "IS" -> mCountryIconId = R.mipmap.iceland
        "LV" -> mCountryIconId = R.mipmap.latvia
        "MX" -> mCountryIconId = R.mipmap.mexico
        "NO" -> mCountryIconId = R.mipmap.norway
        "NZ" -> mCountryIconId = R.mipmap.newzealand
        "PL" -> mCountryIconId = R.mipmap.poland
        "PT" -> mCountryIconId = R.mipmap.portugal
        "RO" -> mCountryIconId = R.mipmap.romania
        "RS" -> mCountryIconId = R.mipmap.serbia
        "RU" -> mCountryIconId = R.mipmap.russia
        "SE" -> mCountryIconId = R.mipmap.sweden
        "SG" -> mCountryIconId = R.mipmap.singapore
        "SK" -> mCountryIconId = R.mipmap.slovakia
        "TR" -> mCountryIconId = R.mipmap.turkey
        "TW" -> mCountryIconId = R.mipmap.taiwan
        "UA" -> mCountryIconId = R.mipmap.ukraine
        "ZA" -> mCountryIconId = R.mipmap.south_africa

        else -> {
            // Used for any code not listed, including lower-case codes; "UK" and "GB" both map to
            // the same uk icon.
            mCountryIconId = R.mipmap.slice_447_def
        }
    }
    return mCountryIconId
}
