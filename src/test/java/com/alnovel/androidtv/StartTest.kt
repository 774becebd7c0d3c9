/*
 * Checks the first screen right after startup, without waiting for content: the select-channel
 * prompt, both lists shown, today's date in dd.MM.yyyy on the calendar, and a TimelineAdapter on
 * the timeline. Unlike the other activity tests it sets no screen qualifiers.
 */
package com.alnovel.androidtv

import androidx.appcompat.widget.AppCompatTextView
import com.alnovel.androidtv.recycler.TimelineAdapter
import com.alnovel.androidtv.widget.AppPlayerStatusView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun mainScreenOpensWithSelectChannelPromptListsDateAndTimeline() {
        val activity = startApp().get()
        // One idle pass runs what startup posted; the content load need not have finished.
        ShadowLooper.idleMainLooper()

        val status = activity.findViewById<AppPlayerStatusView>(R.id.playerStatusView)
        assertTrue(status.isShown)
        assertEquals(activity.getString(R.string.select_channel), status.statusText.text.toString())
        assertTrue(activity.findViewById<DpadRecyclerView>(R.id.categoryList).isShown)
        assertTrue(activity.findViewById<DpadRecyclerView>(R.id.channelList).isShown)
        assertEquals(
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date()),
            activity.findViewById<AppCompatTextView>(R.id.calendar).text.toString()
        )
        assertTrue(activity.findViewById<DpadRecyclerView>(R.id.timeLine).adapter is TimelineAdapter)
    }
}
