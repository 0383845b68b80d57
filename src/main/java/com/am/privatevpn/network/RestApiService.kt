/*
 * Declares the Retrofit endpoints and builds clients for them through the companion's invoke
 * operator. There are two GET paths, each with an overload that takes an ip argument, and three
 * POST calls that send JSON bodies. Each RestApiService() call creates a new OkHttpClient with
 * 10-second connect, read and write timeouts, no proxy, a logging interceptor and one more
 * interceptor chosen by base URL. For the default API_URL that interceptor is
 * DecodeInterceptorImpl, so request and response bodies are transformed. Any other host gets a
 * pass-through interceptor instead.
 */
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
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.net.Proxy
import java.util.concurrent.TimeUnit

interface RestApiService {
    @GET("/d/vi/b")
    fun getIpInformation(): Call<IPInfo>

    /**
     * Same path as the no-argument form; the ip is added as a query parameter.
     */
    @GET("/d/vi/b")
    fun getIpInformation(@Query("ip") ip: String): Call<IPInfo>

    @GET("/json")
    fun getIpApi(): Call<IpApi>

    @GET("/json/{ip}")
    fun getIpApi(@Path("ip") ip: String): Call<IpApi>

    @POST("/4rag/C1")
    fun adReport(@Body request: AdReportReq): Call<ReportResponse>

    @POST("/gip/o/kfvr")
    fun reportConnection(@Body request: ConnectBean): Call<ReportResponse>

    @POST("/qu")
    fun requestList(@Body request: DeviceInfo): Call<CountryIpInfo>

    companion object {
        private const val TAG = "RestApiService"

        operator fun invoke(
            baseUrl: String = com.am.privatevpn.utils.Constant.API_URL
        ): RestApiService {
            // Rebuilds the URL and the request without changing either, so non-default hosts see
            // requests as sent.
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
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(HttpLoggingInterceptor())
                // Only the default API host uses the encoded request/response format
                .addInterceptor(
                    if (baseUrl == com.am.privatevpn.utils.Constant.API_URL) {
                        DecodeInterceptorImpl()
                    } else {
                        requestInterceptor
                    }
                )
                .build()

            // Retrofit rejects a base URL that does not end in "/". Because every path here starts
            // with "/", paths resolve from the host root and drop any path part of baseUrl.
            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestApiService::class.java)
        }
    }
}
