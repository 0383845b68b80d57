/*
 * Supplies the country server list to the UI through LiveData, taken from NetworkManagement or
 * replayed from the shared delays list. fetchData registers a listener whose success callback
 * replaces delays and posts the new list. loadDbDate posts delays when it is not empty and fetches
 * otherwise. refreshPing passes delays to NetworkManagement.dataCountries on the IO dispatcher,
 * guarded by the shared refreshing flag, and logs an analytics event. mIsNetLoading keeps a second
 * fetch from starting while one is in flight.
 */
package com.am.privatevpn.ui.country

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.am.privatevpn.PrivateApp
import com.am.privatevpn.delays
import com.am.privatevpn.refreshing
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.network.NetworkManagement
import com.am.privatevpn.utils.Tools
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CountryViewModel(application: Application) : AndroidViewModel(application) {
    var vp_lists: List<DataCountry> = ArrayList()

    private val TAG = "CountryViewModel"

    internal val _countryList = MutableLiveData<List<DataCountry>>()
    private val _countryListRefreshing = MutableLiveData<Boolean>()
    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }

    val text: LiveData<String> = _text
    val countryList: MutableLiveData<List<DataCountry>> = _countryList
    val countryListRefreshing: LiveData<Boolean> = _countryListRefreshing

    var mIsNetLoading = false

    internal fun reportRefresh() {
        PrivateApp.analytics.logEvent(
            "V501_USER_CLICK_BTN",
            Bundle().apply { putString(FirebaseAnalytics.Param.VALUE, "refresh_server") })
    }

    /**
     * The listener is registered before the request so callbacks reach this model; both the
     * success and the failure callback clear mIsNetLoading so a later call can fetch again.
     */
    fun fetchData() {
        NetworkManagement.setDataRequestListener(object : NetworkManagement.Dataresultinterface {
            override fun requestDataSuccessful(dataCountrys: List<DataCountry>) {
                Tools.log("requestDataSuccessful_list = $dataCountrys")
                delays.clear()
                delays.addAll(dataCountrys)
                _countryList.postValue(dataCountrys)
                mIsNetLoading = false
            }

            override fun requestDataFail() {
                Tools.log("requestDataFail")
                mIsNetLoading = false
            }

            override fun onDataSuccess() {

            }

            override fun openAdFailed() {

            }

        })
        if (!mIsNetLoading) {
            mIsNetLoading = true
            NetworkManagement.requestCountryList()
        } else {
            // While a fetch is in flight no new request starts, and countryListRefreshing is set
            // to true instead; setting value directly means this must run on the main thread.
            _countryListRefreshing.value = mIsNetLoading
        }
    }

    fun loadDbDate() {
        if (delays.isEmpty()) {
            fetchData()
        } else {
            viewModelScope.launch {
                // The cached list is posted after a fixed 1500 ms pause rather than at once.
                delay(1500)
                _countryList.postValue(delays)
            }
        }
    }

    fun refreshPing() {
        // refreshing is shared state; while it is true this call only shows a toast and returns.
        if (refreshing) {
            Tools.toast("Refreshing... Please wait!")
            return
        }

        viewModelScope.launch {
            // Set before switching to IO, so a second call made right after this one already sees
            // it.
            refreshing = true

            withContext(Dispatchers.IO) {
                val list = NetworkManagement.dataCountries(delays)
                // A null result leaves delays and the posted list unchanged, but refreshing is
                // still reset and the event is still logged.
                if (list != null) {
                    _countryList.postValue(list)
                    delays.clear()
                    delays.addAll(list)
                }

                refreshing = false
                reportRefresh()
            }
        }
    }
}
