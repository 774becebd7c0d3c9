package com.alnovel.androidtv

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alnovel.androidtv.data.DB
import com.alnovel.androidtv.recycler.ItemCategory
import com.alnovel.androidtv.recycler.ItemChannel
import com.alnovel.stub.StubServer
import com.mikepenz.fastadapter.FastAdapter
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Builds MainActivity as the manifest starts it, against the stub server, with a new database. */
fun startApp(): ActivityController<MainActivity> {
    StubServer.start()
    DB::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** Runs the main looper and its clock until [condition] holds, failing after [millis]. */
fun waitUntil(millis: Long = 10000, condition: () -> Boolean) {
    val until = System.currentTimeMillis() + millis
    while (!condition()) {
        check(System.currentTimeMillis() < until) { "condition not met in $millis ms" }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    ShadowLooper.idleMainLooper()
}

fun MainActivity.startLoaded(): MainActivity = apply {
    waitUntil { findViewById<View>(R.id.loadingView).visibility == View.GONE }
}

val MainActivity.viewModel: MainViewModel get() = ViewModelProvider(this)[MainViewModel::class.java]

fun MainActivity.list(id: Int): DpadRecyclerView = findViewById(id)

@Suppress("UNCHECKED_CAST")
fun MainActivity.shownCategories(): List<ItemCategory> =
    (list(R.id.categoryList).adapter as FastAdapter<ItemCategory>).let { a -> (0 until a.itemCount).map { a.getItem(it)!! } }

@Suppress("UNCHECKED_CAST")
fun MainActivity.shownChannels(): List<ItemChannel> =
    (list(R.id.channelList).adapter as FastAdapter<ItemChannel>).let { a -> (0 until a.itemCount).map { a.getItem(it)!! } }

fun MainActivity.shownChannelIds(): List<String?> = shownChannels().map { it.channel.tvShowId }

/** Focuses the row at [position] of the list [id] and clicks it, as OK on the remote does. */
fun MainActivity.clickRow(id: Int, position: Int) {
    list(id).findViewHolderForAdapterPosition(position)!!.itemView.apply { requestFocus() }.performClick()
    ShadowLooper.idleMainLooper()
}

fun MainActivity.channelRow(position: Int): ItemChannel.ViewHolder? =
    list(R.id.channelList).findViewHolderForAdapterPosition(position) as ItemChannel.ViewHolder?

/** The text of the Snackbar that shows connection errors, once it is shown. */
fun MainActivity.bar(): TextView? = findViewById(com.google.android.material.R.id.snackbar_text)
