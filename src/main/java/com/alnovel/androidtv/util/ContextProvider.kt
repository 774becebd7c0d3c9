/*
 * Holds one app-wide Context for the helpers; init must run before get, or get throws.
 */
package com.alnovel.androidtv.util

import android.content.Context

object ContextProvider {

    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context
    }

    fun get(): Context {
        return appContext
    }
}
