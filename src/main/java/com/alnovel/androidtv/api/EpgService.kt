/*
 * Fetches the programme guide through Retrofit, reached only through a lazily built singleton; its
 * Gson instance sends every Long field through DateTimeTypeConverter, so time strings arrive as
 * epoch milliseconds.
 */
package com.alnovel.androidtv.api

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface EpgService {

    companion object {
        private lateinit var instance: EpgService

        private fun build(): EpgService {

            val client = OkHttpClient.Builder()

            client
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)


            val gson = GsonBuilder()
                .registerTypeAdapter(Long::class.java, DateTimeTypeConverter())
                .create()

            return Retrofit.Builder()
                .baseUrl(ApiConst.EPG_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client.build())
                .build()
                .create(EpgService::class.java)
        }


        fun getInstance(): EpgService {

            // Built on the first call and reused afterwards, so the timeouts and converters stay
            // fixed for the life of the process.
            if (!::instance.isInitialized) {
                instance = build()
            }
            return instance
        }
    }

    @GET("current_program.json")
    suspend fun getEPG(): Response<ArrayList<EPG>>
}
