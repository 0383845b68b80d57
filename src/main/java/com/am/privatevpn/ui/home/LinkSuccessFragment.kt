/*
 * Shows the report screen after a connection. onCreate loads the saved server name, IP and country
 * from shared preferences, and onViewCreated fills the views from those values and from
 * process-wide connection stats, then wires buttons to the map and speed test screens. On the
 * first connection it also opens a bottom popup for rating and feedback: any rating change opens
 * the store page, and the release button sends an email. An interstitial ad runs when the fragment
 * is created and, if the saved flag allows, again on detach. Each ad path sets shared page tags
 * first and casts the host to MainActivity.
 */
package com.am.privatevpn.ui.home

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.CONNECTIONSTATE
import com.am.privatevpn.app_page_inter
import com.am.privatevpn.app_page_native
import com.am.privatevpn.AD_IMP_NATIVE
import com.am.privatevpn.AD_CLICK_NATIVE
import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.mIsFirstConnection
import com.am.privatevpn.mVpDuration
import com.am.privatevpn.mUsetraffic
import com.am.privatevpn.mbOrkb
import com.am.privatevpn.checkOperate
import com.am.privatevpn.selectCountyTag
import com.am.privatevpn.ad.AdCallBack
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.databinding.FragmentLinkSuccessBinding
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.safeNavigate
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.proxyvpn.securitynet.R

class LinkSuccessFragment : Fragment() {
    private lateinit var binding: FragmentLinkSuccessBinding
    private var TAG = "LinkSuccessFragment"
    private var mIpname : String = ""
    /**
     * Public because CurrMapsDirections reads it when it builds the map screen's navigation
     * arguments.
     */
    var mIpaddress : String = ""
    private var mIpCountryName : String = ""

    private var editText: EditText? = null

    private var popupWindow: PopupWindow? = null
    private var mClickBtn : Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        filter.addAction(CONNECTIONSTATE)
        // Set here and again in onResume, so the shared flag says the home screen is not the one
        // showing.
        mIsHomeFragment = false

        mIpname = SharedPreferencesUtils.getString("ip_name")
        mIpaddress = SharedPreferencesUtils.getString("ip_address")
        mIpCountryName = SharedPreferencesUtils.getString("IPCOUNTRYNAME")
        // Defaults to true when the key is absent; onDetach reads it to decide whether to show the
        // back ad.
        show_report_back_inter_ad = SharedPreferencesUtils.getBoolean("display_conn_report_back_inter_ad", true)
        // Sets the shared interstitial page tag before the ad call below.
        app_page_inter = "V501_ACTION_CONN_INTER"
        // Runs in onCreate, before any view exists; the cast in the callee requires the host
        // activity to be MainActivity.
        showInterstitialAd()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentLinkSuccessBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroy() {
        // Dismissing here keeps the popup from staying on screen after the fragment is destroyed.
        if (null != popupWindow) {
            popupWindow?.dismiss();
        }
        super.onDestroy()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mIsHomeFragment = false
    }

    private var is5Star: Boolean = false

    @SuppressLint("MissingInflatedId", "CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取当前的IP地址并设置到界面上
        if (mIsFirstConnection) {
            // The global flag is cleared right after, so the popup opens only once until something
            // sets the flag to true again.
            popuWindowShow()
            mIsFirstConnection = false
        }

        // Takes the part after the first '-', so a stored "US-Dallas" shows "Dallas"; the stored
        // value is expected to contain a '-'.
        binding.currServicesName.text = mIpCountryName.split("-")[1]
        binding.currIpAddress.text = mIpaddress
        binding.connTime.text = mVpDuration
        // Joins the traffic amount to its unit text, e.g. "12.5" and "MB" give "12.5MB".
        binding.tvByteIn.text = mUsetraffic + mbOrkb
        // The server name is split on '_' and the pieces go to selectCountyTag, whose result is
        // used as the flag image resource.
        binding.imServicesCountry.setImageResource(selectCountyTag(mIpname.split("_")))

        binding.llServerButton.setOnClickListener{
            mClickBtn = true
            checkOperate("conn_loc")
            // The directions object keeps this fragment and passes mIpaddress as the map screen's
            // argument.
            findNavController().safeNavigate(CurrMapsDirections(this))

            PrivateApp.analytics.logEvent("V501_USER_CLICK_BTN", Bundle().apply {
                putString("value", "conn_loc")
            })

        }

        binding.speedTest.setOnClickListener {
            findNavController().safeNavigate(
                R.id.linkSuccessFragment,
                R.id.action_linkSuccessFragment_to_fastSpeedFragment)
        }

        // PageView
        PrivateApp.analytics.logEvent("V501_USER_APP_PAGE", Bundle().apply {
           putString("value", "conn_report")
        })
        AD_IMP_NATIVE  = "conn_report"
        // Impressions and clicks on this page use the same tag value.
        AD_CLICK_NATIVE = AD_IMP_NATIVE
        app_page_native = "V501_PAGE_CONN_REPORT_NATIVE"

        AdCallBack.nativeAdCheck()
        // Loads a native ad into adFrameLayout; like the interstitial paths, this requires the
        // host to be MainActivity.
        NewAdFactory.showBanOrNav( activity as MainActivity,"NATIVE",binding.adFrameLayout)
    }

    /**
     * Opens the app's store page, trying the market scheme first and falling back to the web URL
     * when no activity handles that scheme.
     */
    private fun gotoStarShop() {
        val packageName = context?.packageName
        try {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?id=${packageName}")))
        } catch (e : ActivityNotFoundException) {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    private fun hideKeyboard() {
        val service = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = service as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editText?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun popuWindowShow() {
        // Inflated without a parent; the PopupWindow itself sets the width to match parent and the
        // height to wrap content.
        val view = layoutInflater.inflate(R.layout.popwindow_layout, null)

        popupWindow =
            PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
                // Focusable so the feedback EditText can take keyboard input.
                isFocusable = true
            }

        // 执行动画
        popupWindow?.animationStyle = R.style.Popupwindow

        //判空
        if (this.view?.windowToken != null) {
            // Shown at the bottom edge with no offset, and only while the fragment's view has a
            // window token.
            popupWindow?.showAtLocation(getView(), Gravity.BOTTOM, 0, 0)
        }


        val mCloseWidow = view.findViewById<ImageView>(R.id.imgClosePupoWindow)
            val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
        val goToFeedBack = view.findViewById<CardView>(R.id.cardEdit)
        val gotoReleases = view.findViewById<CardView>(R.id.btnCardRelease)

            editText = view.findViewById(R.id.editText)
            // Any rating change opens the store, whatever the number of stars.
            ratingBar.setOnRatingBarChangeListener { bar, rating, fromUser ->

                gotoStarShop()
            }

        // Holds the text from the latest edit and stays null until the user types; this decides
        // which email call runs.
        var inputFeedback: Editable? = null
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // 在内容改变之前调用
                "内容改变之前调用:${s}"
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 在内容改变时调用
                "内容改变，可以去告诉服务器:${s}"
            }

            override fun afterTextChanged(s: Editable?) {
                // 在内容改变之后调用
                inputFeedback = s
            }
        })
        editText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action hides the keyboard and consumes the event; other actions
                // return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()
                    return true
                }
                return false
            }
        })


        mCloseWidow.setOnClickListener {
            popupWindow?.dismiss()
        }
        gotoReleases.setOnClickListener{
            // If feedback was typed, its text goes into the email; otherwise the email call runs
            // without it. Either way the popup then closes.
            inputFeedback?.let {
                    it1 -> AppUtils.sendEMail(requireActivity(), it1)
            }?:
            AppUtils.sendEMail(requireActivity())
            popupWindow?.dismiss()
        }
       }

    //显示插页广告
    private fun showInterstitialAd() {
        // Checked before showing, the same way as the native and back ad paths.
        AdCallBack.interAdCheck()
        NewAdFactory.showInsertOrOpen(
            "INTERSTITIAL",
            activity as MainActivity,
            MainActivity::class.java
        ) {

        }
    }
    /**
     * Starts false, but onCreate overwrites it with the stored preference.
     */
    private var show_report_back_inter_ad  = false
    override fun onDetach() {
        // Shows the back interstitial on leaving the report; the tag is swapped first so this ad
        // is recorded under the back action.
        if (show_report_back_inter_ad){
            app_page_inter = "V501_ACTION_REPORT_BACK_INTER"
            backShowInterstitialAd()

        }
        super.onDetach()
    }
    private fun backShowInterstitialAd() {
        AdCallBack.interAdCheck()
        // Uses its own placement name and ad type, separate from the ad shown when the fragment is
        // created.
        NewAdFactory.showBackInsert(
            "report-back-inter",
            "SPECIFIC_INTERSTITIAL",
            activity as MainActivity,
            MainActivity::class.java
        ) {

        }
    }
}
