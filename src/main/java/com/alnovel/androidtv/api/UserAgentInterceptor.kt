package com.alnovel.androidtv.api

import okhttp3.Interceptor
import okhttp3.Response

// Sends the device id as the User-Agent header, prefixed with "did_"
class UserAgentInterceptor(private val deviceId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder().addHeader("User-Agent", when {
                // Without an id an empty header is still sent, which keeps OkHttp from adding its
                // default agent.
                deviceId.isNotEmpty() -> "did_$deviceId"
                else -> ""
            }).build()
        )
    }
}
