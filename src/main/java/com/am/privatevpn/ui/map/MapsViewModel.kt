/*
 * Looks up IP geolocation data through a Retrofit service and publishes it as LiveData.
 * requestInitialData picks one of two call forms and enqueues it asynchronously. Retrofit runs
 * Android callbacks on the main thread, so onResponse assigns value directly. Only non-null bodies
 * are published; failures and empty bodies keep the last value.
 */
package com.am.privatevpn.ui.map

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.am.privatevpn.data.IpApi
import com.am.privatevpn.network.RestApiService
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.am.privatevpn.mConnected
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapsViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "MapsViewModel"
    private val _curr_ip_info_datas = MutableLiveData<IpApi>()
    private val _curr_ip_countryname = MutableLiveData<String>()
    private val _curr_ip_countryCode = MutableLiveData<String>()
    private val _curr_ip_regionName = MutableLiveData<String>()
    private val _curr_ip_cityName = MutableLiveData<String>()
    private val _curr_ip_address = MutableLiveData<String>()
    private val _curr_ip_isp = MutableLiveData<String>()
    private val _curr_ip_lon = MutableLiveData<String>()
    private val _curr_ip_lat = MutableLiveData<String>()

    /**
     * Every request overwrites this with the newest call.
     */
    private lateinit var initReq: Call<IpApi>

    val currIpInfoDatas: LiveData<IpApi> = _curr_ip_info_datas
    val currIpAddress: LiveData<String> = _curr_ip_address

    fun requestInitialData(currIp: String?) {
        var initService = RestApiService.invoke(com.am.privatevpn.utils.Constant.IP_API)
        initReq =
            if((!SharedPreferencesUtils.getBoolean("request_ad_via_server") && mConnected) || currIp != null) {
                initService.getIpApi(SharedPreferencesUtils.getString("ip_address"))
            } else {
                initService.getIpApi()
            }
        initReq.enqueue(object : Callback<IpApi> {
            override fun onResponse(call: Call<IpApi>, response: Response<IpApi>) {
                // A null body, as with an unsuccessful response, publishes nothing.
                response.body()?.let {
                    _curr_ip_info_datas.value = it
                }
                Tools.logi(response.body().toString())
            }
            override fun onFailure(call: Call<IpApi>, t: Throwable) {
                // Failures are not reported; the last shown data stays.
            }
        })
    }

}
