/*
 * Initializes the shared context holder and Firebase once, when the application process starts.
 */
package com.alnovel.androidtv

import android.app.Application
import com.google.firebase.FirebaseApp
import com.alnovel.androidtv.util.ContextProvider

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        ContextProvider.init(this)
        FirebaseApp.initializeApp(this)
    }
}
