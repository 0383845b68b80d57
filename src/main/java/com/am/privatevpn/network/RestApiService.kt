package com.am.privatevpn.network

import com.am.privatevpn.data.AdReportReq
import com.am.privatevpn.data.ConnectBean
import com.am.privatevpn.data.CountryIpInfo
import com.am.privatevpn.data.DeviceInfo
import com.am.privatevpn.data.IPInfo
import com.am.privatevpn.data.IpApi
import com.am.privatevpn.data.ReportResponse
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import p5.a_2
import p5.f
import p5.o_2
import p5.s_2
import p5.t_2
import retrofit2.b_2
import retrofit2.z_2
import java.net.Proxy
import java.util.concurrent.TimeUnit

interface RestApiService {
    @f("/d/vi/b")
    fun getIpInformation(): b_2<IPInfo>

    /**
     * Overload that sends the lookup IP as the "ip" query parameter.
     */
    @f("/d/vi/b")
    fun getIpInformation(@t_2("ip") ip: String): b_2<IPInfo>

    @f("/json")
    fun getIpApi(): b_2<IpApi>

    /**
     * The IP goes into the path, for example /json/1.2.3.4.
     */
    @f("/json/{ip}")
    fun getIpApi(@s_2("ip") ip: String): b_2<IpApi>

    @o_2("/4rag/C1")
    fun adReport(@a_2 request: AdReportReq): b_2<ReportResponse>

    @o_2("/gip/o/kfvr")
    fun reportConnection(@a_2 request: ConnectBean): b_2<ReportResponse>

    @o_2("/qu")
    fun requestList(@a_2 request: DeviceInfo): b_2<CountryIpInfo>

    companion object {
        private const val TAG = "RestApiService"

        // Lets callers write RestApiService(baseUrl).
        operator fun invoke(
            baseUrl: String = "https://api.service-host.example"
        ): RestApiService {
            // Rebuilds the request with the same URL, so it passes through unchanged.
            val requestInterceptor = Interceptor { chain ->
                val url = chain
                    .request()
                    .url
                    .newBuilder()
                    .build()
                val request = chain
                    .request()
                    .newBuilder()
                    .url(url)
                    .build()
                chain.proceed(request)
            }
            // NO_PROXY bypasses any system proxy for these calls.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.SECONDS)
                .readTimeout(10000, TimeUnit.SECONDS)
                .writeTimeout(10000, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(HttpLoggingInterceptor())
                // Only the default API host uses the encoded request/response format
                .addInterceptor(
                    if (baseUrl == "https://api.service-host.example") {
                        DecodeInterceptorImpl()
                    } else {
                        requestInterceptor
                    }
                )
                .build()

            return z_2.b_2()
                .g(okHttpClient)
                .c(baseUrl)
                .a(CoroutineCallAdapterFactory())
                .b(o5.a_2.f())
                .e()
                .b(RestApiService::class.java)
        }
    }
}
