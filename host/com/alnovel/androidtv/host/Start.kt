package com.alnovel.androidtv.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alnovel.androidtv.R
import com.alnovel.androidtv.widget.AppPlayerStatusView
import com.alnovel.stub.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The host's part of a start, as Android does it: it starts the stub server (which points the
 * app's hosts at itself), Robolectric creates the manifest's Application,
 * then this creates, starts and resumes the activity of the manifest's launcher intent, lets the
 * main looper run for a while, prints what the screen shows and writes its picture to
 * target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class Start {

    @Test
    fun start() {
        println("Stub server: " + StubServer.start())
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        val until = System.currentTimeMillis() + RUN_MILLIS
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        println("Screen of ${activityClass.simpleName}:")
        printTexts(root)
        val status = activity.findViewById<AppPlayerStatusView>(R.id.playerStatusView)
        println("Status: " + if (status.isShown) status.statusText.text else "hidden (playing)")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private companion object {
        const val RUN_MILLIS = 6000L
    }
}
