/*
 * Fetches, ranks and caches the VPN server list, and sends ad and connection reports, through
 * Retrofit calls that are enqueued and answered in callbacks. requestInitialData looks up the
 * current country from the IP service, then chains into requestCountryList after any HTTP
 * response. requestCountryList posts device details, clears the local vpnDao data, pings and ranks
 * the returned servers, and stores the top one in shared preferences. Results reach the single
 * listener set through setDataRequestListener. sorting places fast weighted servers first, then
 * fast plain ones, then slow ones, and fills in their fakeDelayTime values.
 */
package com.am.privatevpn.network

import android.os.Bundle
import com.am.privatevpn.PrivateApp
import com.am.privatevpn.data.AdData
import com.am.privatevpn.data.AdReportReq
import com.am.privatevpn.data.ConnectBean
import com.am.privatevpn.data.ConnectData
import com.am.privatevpn.data.ConnectInfo
import com.am.privatevpn.data.CountryIpInfo
import com.am.privatevpn.data.DataCountry
import com.am.privatevpn.data.DataTime
import com.am.privatevpn.data.DeviceInfo
import com.am.privatevpn.data.IpApi
import com.am.privatevpn.data.ReportResponse
import com.am.privatevpn.utils.AppUtils
import com.am.privatevpn.utils.PingSpeed
import com.am.privatevpn.utils.SharedPreferencesUtils
import com.am.privatevpn.utils.Tools
import com.ralvatia.ecommerce.utils.DeviceInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NetworkManagement {

    fun requestInitialData() {
        // Uses the IP_API base URL rather than the default one that the other requests in this
        // object use.
        val retrofit = RestApiService.invoke(com.am.privatevpn.utils.Constant.IP_API)
        retrofit.getIpApi().enqueue(object : Callback<IpApi> {
            override fun onFailure(call: Call<IpApi>, t: Throwable) {
                // A failed lookup ends the chain here, so the country list is not requested.
                mDataresultinterface?.requestDataFail()
            }

            override fun onResponse(call: Call<IpApi>, response: Response<IpApi>) {
                val ipApi = response.body()
                if (ipApi != null) {
                    //只有没连接上时才获取的当前国家代码
                    if (!AppUtils.checkVPN(PrivateApp.app.applicationContext)) {
                        SharedPreferencesUtils.putString("curr_ip_countryCode", ipApi.countryCode)
                    }
                }
                // A response without a body skips storing the country code, but the list request
                // still runs.
                requestCountryList()
            }
        })
    }

    fun requestCountryList(): List<DataCountry>? {
        var delayBean: List<DataCountry>? = null
        // These device fields are read at call time and sent with the request; the two report
        // methods below assemble the same fields.
        val android_id = SharedPreferencesUtils.getString("android_id")
        val pkg = DeviceInfoUtils.getPkg()
        val appVerName = DeviceInfoUtils.getAppVerName().toString()
        val sysVer = DeviceInfoUtils.getSysVer()
        val currActualCountryCode = DeviceInfoUtils.getCurrActualCountryCode()
        // Start mark for the load-time analytics event logged after the list has been processed.
        val currentTime = System.currentTimeMillis()
        RestApiService.invoke().requestList(
            DeviceInfo(
                android_id, pkg, appVerName, sysVer, currActualCountryCode,
                DataTime(DeviceInfoUtils.getCurrTime())
            )
        ).enqueue(object : Callback<CountryIpInfo> {
            override fun onFailure(call: Call<CountryIpInfo>, t: Throwable) {
                Tools.loge(t.toString())
                // The state event records 0 on a transport failure and 1 once the list has been
                // processed.
                PrivateApp.analytics.logEvent("V501_REMOTE_CONFIG_VPNLIST_STATE", Bundle().apply {
                    putInt("value", 0)
                })
                mDataresultinterface?.requestDataFail()
            }

            override fun onResponse(call: Call<CountryIpInfo>, response: Response<CountryIpInfo>) {
                if (response.isSuccessful) {
                    // A 2xx status is taken to carry a body, and the non-null assertion relies on
                    // that.
                    val countryIpInfo = response.body()!!
                    delayBean = countryIpInfo.data
                    // A non-200 status or missing data tells the listener the request failed.
                    if (countryIpInfo.status != 200 || delayBean == null) {
                        mDataresultinterface?.requestDataFail()
                        return
                    }
                    // Deleting, pinging and ranking run on a new IO scope, and each listener
                    // callback is posted back to the main thread.
                    val mScope = CoroutineScope(Dispatchers.IO)
                    try {
                        mScope.launch {
                            /**
                             * 删除本地数据
                             */
                            PrivateApp.vpnDao.deleteDataAll()
                            // All vpnDao data is deleted before pinging starts, so the stored data
                            // stays empty until the ranked list is available.
                            val delays1 = dataCountries(delayBean)
                            Tools.logi("===after ping==="+delays1)
                            if (delays1 != null) {
                                launch(Dispatchers.Main) {
                                    mDataresultinterface?.requestDataSuccessful(delays1)
                                }
                                /**
                                 * 保存本地是否首次安装标志
                                 */
                                SharedPreferencesUtils.putBoolean(
                                    "is_first", false
                                )
                                // 保存排序后的第一个节点 (an empty list keeps the stored one)
                                if (delays1.isNotEmpty()) {
                                    // After sorting, index 0 is the highest-weight server under
                                    // 1000 ms if there is one, otherwise the fastest weight-1
                                    // server, otherwise the first slow server. Its fields become
                                    // the stored current node, and the fake delay stored is the
                                    // possibly adjusted fakeDelayTime.
                                    val mainCountry = delays1[0]
                                    SharedPreferencesUtils.putString("ip_address", mainCountry.ip)
                                    SharedPreferencesUtils.putString("IPCOUNTRYNAME", mainCountry.country + "-" + mainCountry.city)
                                    SharedPreferencesUtils.putString("ip_name", mainCountry.name)
                                    SharedPreferencesUtils.putString("ip_port", mainCountry.port)
                                    SharedPreferencesUtils.putLong("ip_delay", mainCountry.delayTime)
                                    SharedPreferencesUtils.putInt("IPWEIGHT", mainCountry.weight)
                                    SharedPreferencesUtils.putLong("FAKEDELAYTIME", mainCountry.fakeDelayTime)
                                    SharedPreferencesUtils.putInt("IPTIMEOUT", mainCountry.timeout)
                                }
                            }
                            launch(Dispatchers.Main) {
                                mDataresultinterface?.onDataSuccess()
                                val time = System.currentTimeMillis()
                                PrivateApp.analytics.logEvent("V501_REMOTE_CONFIG_VPNLIST", Bundle().apply {
                                    // Elapsed time is logged in tenths of a second, so a load of
                                    // 2350 ms is logged as 23.
                                    putInt("value", ((time - currentTime) / 100).toInt())
                                })
                            }
                            PrivateApp.analytics.logEvent("V501_REMOTE_CONFIG_VPNLIST_STATE", Bundle().apply {
                                putInt("value", 1)
                            })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Tools.loge(e.toString())
                        mDataresultinterface?.requestDataFail()
                    }
                } else {
                    // A non-2xx HTTP status is reported to the listener as a failure.
                    mDataresultinterface?.requestDataFail()
                }
            }
        })
        return delayBean
    }

    /**
     * 上报 广告信息
     */
    fun reportAdValue(adDatas: ArrayList<AdData>) {
        // The report is fire-and-forget: success and failure are only logged, and no listener is
        // notified.
        Tools.log("reportAdValue ！！！")
        val android_id = SharedPreferencesUtils.getString("android_id")
        val pkg = DeviceInfoUtils.getPkg()
        val appVerName = DeviceInfoUtils.getAppVerName().toString()
        val sysVer = DeviceInfoUtils.getSysVer()
        val currActualCountryCode = DeviceInfoUtils.getCurrActualCountryCode()
        RestApiService.invoke().adReport(
            AdReportReq(
                pkg, appVerName, currActualCountryCode, adDatas, sysVer, android_id
            )
        ).enqueue(object : Callback<ReportResponse> {
            override fun onFailure(call: Call<ReportResponse>, t: Throwable) {
                Tools.loge("report onFailure  " + t)
            }

            override fun onResponse(
                call: Call<ReportResponse>, response: Response<ReportResponse>
            ) {
                Tools.log("report Ad Value  " + response.body())
            }
        })
    }

    /**
     * 上报vpn连接信息
     * mConnectInfos
     */
    fun reportConnectionProcess(mConnectInfos: ArrayList<ConnectInfo>) {
        Tools.log("开始上报 ！！！")
        val android_id = SharedPreferencesUtils.getString("android_id")
        val pkg = DeviceInfoUtils.getPkg()
        val appVerName = DeviceInfoUtils.getAppVerName().toString()
        val sysVer = DeviceInfoUtils.getSysVer()
        val currActualCountryCode = DeviceInfoUtils.getCurrActualCountryCode()
        // The date is sent at day precision as yyyy-MM-dd, together with the telco code and the
        // connection records.
        val currTime = DeviceInfoUtils.getCurrTime("yyyy-MM-dd")
        RestApiService.invoke().reportConnection(
            ConnectBean(
                pkg, appVerName, currActualCountryCode, sysVer, android_id,
                ConnectData(currTime, DeviceInfoUtils.getTelcoCode(), mConnectInfos)
            )
        ).enqueue(object : Callback<ReportResponse> {
            override fun onFailure(call: Call<ReportResponse>, t: Throwable) {
                // A failed report is only logged and is not retried.
                Tools.loge("report onFailure  " + t)
            }

            override fun onResponse(
                call: Call<ReportResponse>, response: Response<ReportResponse>
            ) {
                Tools.log("report conn  " + response.body())
            }
        })
    }

    /**
     * Holds a single listener slot, and each set call replaces the previous one. Until a listener
     * is set, every ?. call on it does nothing, so earlier results are lost.
     */
    private var mDataresultinterface: Dataresultinterface? = null
    fun setDataRequestListener(dataresultinterface: Dataresultinterface) {
        mDataresultinterface = dataresultinterface
    }

    public interface Dataresultinterface {
        fun onDataSuccess()
        fun requestDataFail()
        fun requestDataSuccessful(delays1: List<DataCountry>)
        fun openAdFailed()
    }

    suspend fun dataCountries(datas: List<DataCountry>?
    ): List<DataCountry>? {
        // The pingAll result goes straight to sorting, which orders the servers by their weight
        // and delayTime.
        val pingAlls = PingSpeed.pingAll(datas)
        val list = sorting(pingAlls)
        Tools.logi("normal_list1=" + list)
        return list
    }

    /**
     * Returns an empty list when the input is null or empty.
     */
    fun sorting(pingAlls: List<DataCountry>?): List<DataCountry> {
        val normal_list = ArrayList<DataCountry>()

        var weight_list = mutableListOf<DataCountry>()//权重为1 且ping<1000
        var weight_ping_list = mutableListOf<DataCountry>()//权重>1 且ping<1000
        var delay_list = ArrayList<DataCountry>()//ping>=1000 的

        if (pingAlls != null) {
            if (pingAlls.size > 0) {
                for (bean: DataCountry in pingAlls) {
                    // The delay test comes first, so both weight lists hold only servers under
                    // 1000 ms. A fast server with a weight below 1 matches no branch and is left
                    // out of the result.
                    when {
                        bean.delayTime >= 1000 -> {
                            delay_list.add(bean)
                        }
                        bean.weight == 1 -> {
                            weight_list.add(bean)
                        }
                        bean.weight > 1 && bean.delayTime < 1000 -> {
                            weight_ping_list.add(bean)
                        }
                    }
                }
            }
            //1 带权按权重降序
            if (weight_ping_list.size > 0) {
                // The sort is stable, so servers with equal weight keep their incoming order.
                weight_ping_list = weight_ping_list.sortedByDescending { it.weight } as MutableList<DataCountry>
                normal_list.addAll(weight_ping_list)
            }
            //2  普通的 ping 升序
            if (weight_list.size > 0) {
                // Plain weight-1 servers follow the weighted ones, fastest first.
                weight_list = weight_list.sortedBy { it.delayTime } as MutableList<DataCountry>
                normal_list.addAll(weight_list)
            }

            //存在两个列表情况下
            if (weight_ping_list.size > 0 && weight_list.size > 0) {
                // For each weighted server no faster than the fastest plain server, the fake delay
                // is set just under that plain delay. For example, with a fastest plain delay of
                // 80, the first such server gets 60; if the random step is 7, mincount becomes 13
                // and the next server gets 67. When the fastest plain delay is 30 or less,
                // fakeDelayTime is left as it was.
                var mincount = 20.toLong()
                for (bean: DataCountry in weight_ping_list) {
                    if (weight_list[0].delayTime <= bean.delayTime) {
                        if (weight_list[0].delayTime > 30) {
                            bean.fakeDelayTime = weight_list[0].delayTime - mincount
                            // The step Math.random()*10 truncates to a value from 0 to 9.
                            mincount -= (Math.random() * 10).toLong()
                        }
                    } else {
                        // A weighted server that is faster than every plain server shows its real
                        // delay.
                        bean.fakeDelayTime = bean.delayTime
                    }

                }
            }

            //3 ping >=1000 的保持原顺序放在最后
            if (delay_list.size > 0) {
                // Slow servers show their real delay and keep their original order at the end.
                for (bean: DataCountry in delay_list) {
                    if (bean.delayTime >= 1000) {
                        bean.fakeDelayTime = bean.delayTime
                    }
                }
                normal_list.addAll(delay_list)
            }
        }
        // The final order is weighted fast servers, then plain fast servers, then slow servers.
        return normal_list
    }


}
