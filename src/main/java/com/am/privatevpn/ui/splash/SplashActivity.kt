/*
 * Shows a splash screen whose progress bar fills while a timer waits, then calls the APP_OPEN ad
 * flow with MainActivity as the target. The timer runs 20 seconds on a cold start and 3 seconds
 * otherwise. On the way, NetworkManagement callbacks can end the wait early once data, ad loading
 * and remote config are all done. Shared top-level flags such as mIsProceed, mIsAppOpenAdShowing
 * and mIsMainActivity stop the ad from being shown twice. onStop cancels the timers so that
 * onResume can start the countdown again.
 */
package com.am.privatevpn.ui.splash

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.mIsAppOpenAdShowing
import com.am.privatevpn.mIsBackstage
import com.am.privatevpn.mFirebaseRemoteConfigEnd
import com.am.privatevpn.mIsColdStart
import com.am.privatevpn.mIsMainActivity
import com.am.privatevpn.mIsProceed
import com.am.privatevpn.ad.AdCallBack
import com.am.privatevpn.ad.MyAdLoader
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.databinding.ActivitySplashBinding
import com.am.privatevpn.delays
import com.am.privatevpn.network.NetworkManagement
import com.am.privatevpn.utils.Tools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Top-level flag that is true from onCreate until onDestroy of this activity.
 */
var mIsPlashActivity = false
class SplashActivity : AppCompatActivity(), NetworkManagement.Dataresultinterface {
    var TAG = "SplashActivity"
    private lateinit var  anima: ValueAnimator
    private lateinit var binding:ActivitySplashBinding
    /**
     * Set by requestDataSuccessful; openAdFailed shows the ad only after this is true.
     */
    var initDataSuccess :Boolean =false
    /**
     * The jobs are kept so that a restart or onStop can cancel a countdown that is still pending.
     */
    private var coldStartJob: Job? =null
    private var warmStartJob: Job? =null
    var notStart = false

    /** 启动加载动画 */
    private fun onProgessLoadAd() {
        // Marks a countdown as running, so that onResume after onCreate does not start a second
        // one.
        mIsProceed=true
        // On a cold start the bar stops at 19 s and the ad call comes at 20 s; on a warm start
        // these are 2 s and 3 s.
        if (mIsColdStart) {
            coldStartJob?.cancel()
            coldStartJob = lifecycleScope.launch {
                delay(1000L*19)
                anima.cancel()
                delay(1000)
                mIsProceed=false
                // Skips the call if an open ad is already showing or MainActivity has already been
                // reached by an earlier path.
                if (!mIsAppOpenAdShowing&&!mIsMainActivity){
                    showOpenAd(MainActivity::class.java)
                }
            }
        } else {
           warmStartJob?.cancel()
           warmStartJob =   lifecycleScope.launch {
                delay(2000)
                anima.cancel()
                delay(1000)
                mIsProceed=false
                if (!mIsAppOpenAdShowing&&!mIsMainActivity){
                    showOpenAd(MainActivity::class.java)
                }
            }
        }
        val progressBar=binding.progressBar
        anima=  ValueAnimator.ofInt(1000)
        anima.duration=0
        anima.addUpdateListener { animation ->
            progressBar.progress = animation.animatedValue as Int
        }
        anima.duration = 20_000
        anima.start()
        // On cancel the bar is set to full 1000, so every path that cancels the animator shows a
        // complete bar before the ad.
        anima.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {
                binding.progressBar.setProgress(1000);
            }
            override fun onAnimationEnd(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {}
        })
    }


    /** 展示 APP_OPEN 广告 */
    private fun <T> showOpenAd(activity: Class<T>) {
        // Runs AdCallBack.openAdCheck before NewAdFactory shows the APP_OPEN ad for the given
        // target class; the completion lambda is empty.
        AdCallBack.openAdCheck()
        NewAdFactory.showInsertOrOpen("APP_OPEN",this,activity){
        }

    }

    /**
     * Back presses are swallowed, so the splash cannot be dismissed while it waits.
     */
    override fun onBackPressed() {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIsBackstage=false
        mIsMainActivity=false
        mIsPlashActivity=true
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registers this activity with the ad loader and the network listener; onDestroy clears
        // the ad loader's reference again.
        MyAdLoader.setActivity(this)
        NetworkManagement.setDataRequestListener(this)
        lifecycleScope.launch(Dispatchers.Main) {
            MyAdLoader.isAdAvailable()
        }
        onProgessLoadAd()
    }

    override fun onDataSuccess() {
        // Early exit: the ad is shown before the timer ends once the cold open ad load has
        // finished and remote config is done.
        if (!mIsAppOpenAdShowing && !mIsMainActivity && MyAdLoader.mColdOpenAdLoad && mFirebaseRemoteConfigEnd) {
            anima.cancel()
            showOpenAd(MainActivity::class.java)
        }
    }

    override fun onDestroy() {
        MyAdLoader.setActivity(null)
        mIsPlashActivity=false
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mIsBackstage=false
        // onStop clears mIsProceed and cancels both timers and the progress animator, so coming back
        // from the background restarts the countdown.
        if (!mIsProceed){
            onProgessLoadAd()
        }

        val eventBundle = Bundle().apply {
            putString("value", "splash")
        }
        PrivateApp.analytics.logEvent("V501_USER_APP_PAGE", eventBundle)
    }

    override fun onStop() {
        super.onStop()
        warmStartJob?.cancel()
        coldStartJob?.cancel()
        // The animator is cancelled here too, so its cancel listener fills the bar even when the
        // app only goes to the background.
        anima.cancel()
        if (mIsProceed){
            mIsProceed=false
        }
    }

    override fun openAdFailed() {
        // Marks the cold ad load as finished even on failure, so that the onDataSuccess check can
        // still pass.
        MyAdLoader.mColdOpenAdLoad=true
        if (mIsColdStart && !mIsAppOpenAdShowing  && !mIsMainActivity && initDataSuccess && mFirebaseRemoteConfigEnd) {
            anima.cancel()
            showOpenAd(MainActivity::class.java)
        }
    }

    fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    override fun requestDataFail() {
        // The toast is posted on the main dispatcher because this callback may not arrive on the
        // UI thread.
        lifecycleScope.launch(Dispatchers.Main) {
            Tools.toast("Network data abnormal!")
        }
    }

    override fun requestDataSuccessful(delays1: List<DataCountry>) {
        // Replaces the shared delays list as a whole with the new country data.
        delays.clear()
        delays.addAll(delays1)
        Tools.logi( TAG + "=requestDataSuccessful: $delays")
        initDataSuccess = true
    }

}
