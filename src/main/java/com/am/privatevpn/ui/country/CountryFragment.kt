/*
 * Shows the server entries held by CountryViewModel in a RecyclerView, with pull-to-refresh and a
 * toolbar refresh action. When an entry is tapped, the fragment stores it in shared preferences
 * and navigates back. In onViewCreated the adapter, the LiveData observers and the click listener
 * are connected. A tap goes through isSelectListItem, then checkItem, then saveItem. A refresh
 * goes through refreshList, which asks in a dialog whether to disconnect when mConnected is set.
 * Global flags such as refreshing, mConnected and mCountryFragmentNavigateUp are shared with other
 * code, and leaving without a tap may show an interstitial in onDestroyView.
 */
package com.am.privatevpn.ui.country

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.am.privatevpn.MainActivity
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.ad.AdCallBack
import com.am.privatevpn.ad.NewAdFactory
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.databinding.FragmentCountryBinding
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.mCountryFragmentNavigateUp
import com.am.privatevpn.isReportAdChooseServer
import com.am.privatevpn.mConnected
import com.am.privatevpn.refreshing
import com.am.privatevpn.mIsHomeFragment
import com.am.privatevpn.AD_IMP_NATIVE
import com.am.privatevpn.AD_CLICK_NATIVE
import com.am.privatevpn.app_page_native
import com.am.privatevpn.app_page_banner
import com.proxyvpn.securitynet.R

import de.blinkt.openvpn.core.j_2

class CountryFragment : Fragment(), MenuProvider {

    companion object {
        const val TAG = "CountryFragment"

        fun newInstance() = CountryFragment()
    }

    private lateinit var binding: FragmentCountryBinding
    private lateinit var viewModel: CountryViewModel

    private var alertDialog: AlertDialog? = null

    /**
     * Holds the last tapped entry so the dialog's Yes branch can save it later without the
     * adapter.
     */
    private var mCurrItem: DataCountry? = null

    /**
     * Set only by a tap. onDestroyView reads it to skip the interstitial when the user left by
     * choosing an entry.
     */
    private var isClickListItem = false

    private var mList: List<DataCountry>? = null


    private var display_server_inter: Boolean = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Overwrites shared global ad and page labels before onCreateView requests the banner.
        // Nothing here restores them when the screen is left.
        AD_IMP_NATIVE = "server_list"
        AD_CLICK_NATIVE = AD_IMP_NATIVE
        app_page_native = "V501_PAGE_SERVER_LIST_NATIVE"
        app_page_banner = "V501_PAGE_SERVER_LIST_BANNER"

        // The preference defaults to true, so the interstitial on leaving is on unless false has
        // been stored.
        display_server_inter = SharedPreferencesUtils.getBoolean("display_server_inter_ad", true)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentCountryBinding.inflate(inflater)


        val menuHost = requireHost() as MenuHost
        // Tied to the view lifecycle at RESUMED, so the refresh item is shown only while this view
        // is resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        AdCallBack.bannerAdCheck()
        NewAdFactory.showBanOrNav(activity as MainActivity, "BANNER", binding.adBannerFrameLayout)


        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner stays on while the first load from loadDbDate is pending; the countryList
        // observer clears it.
        binding.swipeRefresh.isRefreshing = true

        val mCountryAdapter = CountryListAdapter()
        binding.recyclerView.adapter = mCountryAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())


        // Scoped to the fragment, so the view model outlives view recreation, but loadDbDate still
        // runs each time a view is created.
        viewModel = ViewModelProvider(this).get(CountryViewModel::class.java)
        viewModel.loadDbDate()

        // populates the RecyclerView after a data change
        viewModel.countryList.observe(viewLifecycleOwner) { countryList ->
            refreshing = false
            mCountryAdapter.submitList(countryList)
            // The countryListRefreshing observer below also hides the spinner; it ignores the
            // value it receives and always sets false.
            binding.swipeRefresh.isRefreshing = false
        }
        // section to monitor the status of the SwipeRefreshLayout
        viewModel.countryListRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
            binding.swipeRefresh.isRefreshing = false
        }

        binding.swipeRefresh.setOnRefreshListener {
            refreshList()
        }

        // Both callbacks act the same: keep the entry in mCurrItem and run isSelectListItem.
        mCountryAdapter.setOnClickAdapterListener(object :
            CountryListAdapter.CountryAdapterItemClickListener {
            override fun onClickCheckBox(currItem: DataCountry, position: Int) {
                mCurrItem = currItem
                isSelectListItem(currItem, position)
            }

            override fun onClickItem(currItem: DataCountry, position: Int) {
                mCurrItem = currItem
                isSelectListItem(currItem, position)
            }
        })

        PrivateApp.analytics.logEvent(
            "V501_USER_APP_PAGE", Bundle().apply {
                putString("value", "server_list")
            })

    }


    /**
     * The adapter calls the listener before it writes "ip_address", so the comparison sees the ip
     * stored before this tap. Tapping the current entry only goes back; any other entry is logged
     * as choose_server and saved.
     */
    private fun isSelectListItem(currItem: DataCountry, position: Int) {
        mCountryFragmentNavigateUp = true
        isClickListItem = true
        Log.i(TAG, "isSelectListItem: $mCountryFragmentNavigateUp")

        val ipName = SharedPreferencesUtils.getString("ip_address")
        if (ipName == currItem.ip) {
            findNavController().navigateUp()
        } else {
            isReportAdChooseServer = true
            PrivateApp.analytics.logEvent(
                "V501_USER_CLICK_BTN", Bundle().apply {
                    putString("value", "choose_server")
                })
            checkItem(currItem, position)
        }
    }

    /**
     * Saving comes first so the preferences already hold the new entry when navigateUp runs.
     */
    private fun checkItem(currItem: DataCountry, position: Int) {
        saveItem(currItem, position)


        (activity as MainActivity).navController.navigateUp()

    }

    /**
     * The default -1 marks a refresh request, and refreshList passes no position. Yes then
     * disconnects and refreshes pings; any other position disconnects and saves mCurrItem.
     */
    private fun onVpnConnDialog(position: Int = -1) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.text_whether_to_disconnect_vpn)
        builder.setPositiveButton("Yes") { _, _ ->


            stopVpn()
            if (position == -1) {
                viewModel.refreshPing()
                binding.swipeRefresh.isRefreshing = true
            } else {
                mCurrItem?.let { checkItem(it, position) }
            }
        }
        builder.setNegativeButton("No") { _, _ ->
            refreshing = false
            binding.swipeRefresh.isRefreshing = false
        }
        // Not cancelable, so the dialog closes only through Yes, No or the dismiss in onPause. It
        // is kept in alertDialog for that purpose.
        builder.setCancelable(false)
        alertDialog = builder.show()
    }

    /**
     * While mConnected is set, the refresh waits on the dialog; otherwise pings refresh at once
     * and the spinner shows until an observer clears it.
     */
    private fun refreshList() {

        if (mConnected) {
            onVpnConnDialog()
        } else {
            viewModel.refreshPing()
            binding.swipeRefresh.isRefreshing = true
        }

    }

    /**
     * Writes the entry under fixed keys; "IPCOUNTRYNAME" joins country and city with '-', e.g.
     * country "US" and city "Dallas" give "US-Dallas".
     */
    private fun saveItem(currItem: DataCountry, position: Int) {
        val ip = currItem.ip
        SharedPreferencesUtils.putString("ip_address", ip)
        val name = "${currItem.country}-${currItem.city}"
        SharedPreferencesUtils.putString("IPCOUNTRYNAME", name)
        SharedPreferencesUtils.putString("ip_name", currItem.name)
        SharedPreferencesUtils.putString("ip_port", currItem.port)
        SharedPreferencesUtils.putLong("ip_delay", currItem.delayTime)
        SharedPreferencesUtils.putInt("IPWEIGHT", currItem.weight)
        SharedPreferencesUtils.putLong("FAKEDELAYTIME", currItem.fakeDelayTime)
        SharedPreferencesUtils.putInt("IPTIMEOUT", currItem.timeout)
    }


    private fun showInterstitialAd() {

        // Runs the interstitial check, then asks NewAdFactory for an "INTERSTITIAL" with
        // MainActivity as host and an empty completion callback.
        AdCallBack.interAdCheck()

        NewAdFactory.showInsertOrOpen("INTERSTITIAL", activity as MainActivity,
            MainActivity::class.java) {


        }

    }


    /**
     * Acts only while mConnected is set. The flag is cleared before j_2.d() runs, so it stays
     * false even if that call throws; the exception is printed and swallowed.
     */
    private fun stopVpn() {
        try {
            if (mConnected) {
                mConnected = false
                j_2.d()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called when the menu item is selected.
     * Should return [true][MenuProvider] if the selected menu item is consumed here.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Only action_refresh is consumed; other ids return false so other providers can handle
        // them.
        return when (item.itemId) {
            R.id.action_refresh -> {
                refreshList()
                true
            }
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.country_menu, menu)
    }

    override fun onDestroyView() {

        Log.i(TAG, "onDestroyView: $isClickListItem")

        // The interstitial shows only when the user left without choosing an entry and the stored
        // preference allows it.
        if (!isClickListItem && display_server_inter) {

            showInterstitialAd()

            isClickListItem = false
        }

        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        Log.i(TAG, "onDetach: $isClickListItem")
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Closes the dialog so it does not stay up over a paused screen, as "No" would. Its buttons
        // touch binding and viewModel.
        if (alertDialog?.isShowing == true) {
            refreshing = false
            binding.swipeRefresh.isRefreshing = false
        }
        alertDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Marks the home screen as not current while this screen is resumed.
        mIsHomeFragment = false
    }


}
