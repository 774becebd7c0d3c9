/*
 * Fetches the config, an access token and channel stream addresses from the main API; a lazily
 * built singleton attaches the device id as the User-Agent on every request.
 */
package com.alnovel.androidtv.api

import android.provider.Settings

import com.alnovel.androidtv.util.ContextProvider

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface NetworkService {

    @GET(ApiConst.CONFIG_PATH)
    suspend fun getConfig(): Response<Config>

    @GET(ApiConst.TOKEN_PATH)
    suspend fun getToken(@Query("key") key: String): Response<String>

    /**
     * The full address passed here replaces BASE_URL, and the body comes back as raw text.
     */
    @GET
    suspend fun getChannelUrl(@Url url: String): Response<String>

    companion object {
        private lateinit var instance: NetworkService

        private fun build(): NetworkService {

            // Reading ANDROID_ID needs ContextProvider ready before the first getInstance call; a
            // null id becomes empty, and UserAgentInterceptor then sends an empty User-Agent.
            val id = Settings.Secure.getString(
                ContextProvider.get().contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: ""

            val client = OkHttpClient.Builder()
            client.addInterceptor(UserAgentInterceptor(id))
            client
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)

            return Retrofit.Builder()
                .baseUrl(ApiConst.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build()
                .create(NetworkService::class.java)
        }


        fun getInstance(): NetworkService {

            if (!::instance.isInitialized) {
                instance = build()
            }
            return instance
        }
    }

}
