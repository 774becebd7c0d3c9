/*
 * Checks what the loaded main screen shows from the stub server's data: category names and the
 * first selection, which channels keep an EPG, category filtering with a scroll reset, and rows
 * that show a description or a programme. Further tests plant EPG values in
 * activity.viewModel.contentModel, rebind or call scheduleEpgUpdate, and wait for rows to change.
 * StubServer.epgFails and epgGarbled are global flags, so each is cleared in a finally block and
 * later tests see normal responses.
 */
package com.alnovel.androidtv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnovel.androidtv.api.EPG
import com.alnovel.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ContentTest {

    @Test
    fun contentLoadsCategoriesChannelsAndEpgAndStartsOnAll() {
        val activity = startApp().get().startLoaded()

        // Favourites come first, then All, then the server's categories.
        assertEquals(listOf("Обране", "Всi канали", "Новини", "Кіно", "Радіо"),
            activity.shownCategories().map { it.category.name.uk })
        // The database is new and has no favourites, so All, at index 1, starts selected.
        assertTrue(activity.shownCategories()[1].isSelected)
        // This is the full loaded list: 202 is here though All leaves it out.
        val channels = activity.viewModel.contentModel.channels
        // app_id_256 keeps only p_mode channels: 302 is dropped.
        assertEquals(listOf("101", "102", "201", "202", "301"), channels.map { it.tvShowId })
        // EPG goes to video channels that have a current programme only: not to 201 (no current
        // programme) nor 301 (radio), though the server sends theirs.
        assertEquals(listOf("101", "102", "202"), channels.filter { it.epg != null }.map { it.tvShowId })
        // All shows the enabled channels.
        assertEquals(listOf("101", "102", "201", "301"), activity.shownChannelIds())
    }

    @Test
    fun categoryClickShowsItsChannelsAndTheListGoesBackToTop() {
        val activity = startApp().get().startLoaded()
        val layout = activity.list(R.id.channelList).layoutManager as LinearLayoutManager
        // Scrolls down first so the last step can show that going back to All returns the list to
        // its top.
        layout.scrollToPosition(3)
        waitUntil { layout.findFirstVisibleItemPosition() > 0 }

        activity.clickRow(R.id.categoryList, 3)
        waitUntil { activity.shownChannelIds() == listOf("201", "202") }
        activity.clickRow(R.id.categoryList, 2)
        waitUntil { activity.shownChannelIds() == listOf("101", "102") }
        // Category 0 is the favourites, empty in a new database, so the empty view shows its hint
        // instead.
        activity.clickRow(R.id.categoryList, 0)
        waitUntil { activity.shownChannelIds().isEmpty() }
        val empty = activity.findViewById<TextView>(R.id.emptyView)
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(empty.text.startsWith("Для додавання каналу в обране"))
        activity.clickRow(R.id.categoryList, 1)
        // Four is the size of All; the first visible position must also be 0 again.
        waitUntil { activity.shownChannelIds().size == 4 && layout.findFirstVisibleItemPosition() == 0 }
    }

    @Test
    fun channelRowsShowLogoAndDescriptionOrEpgWithTimeAndProgress() {
        val activity = startApp().get().startLoaded()
        activity.clickRow(R.id.categoryList, 3)
        waitUntil { activity.shownChannelIds() == listOf("201", "202") }

        // Row 0 of category 3 is 201, which has no current programme, so its description shows and
        // the programme block is gone.
        val plain = activity.channelRow(0)!!.binding
        assertEquals(View.VISIBLE, plain.description.visibility)
        assertEquals(View.GONE, plain.programContent.visibility)
        assertEquals("Cinema One: films without a schedule", plain.description.text.toString())

        val guided = activity.channelRow(1)!!.binding
        val epg = activity.shownChannels()[1].channel.epg!!
        assertEquals(View.VISIBLE, guided.programContent.visibility)
        assertEquals(epg.currentProgram, guided.currentProgram.text.toString())
        // The next-programme line is a two-digit time, a bullet and the next title.
        assertTrue(guided.nextProgram.text.matches(Regex("\\d\\d:\\d\\d • ${epg.nextProgram}")))
        // Progress and logos come after binding, so they are waited for, not asserted at once.
        waitUntil { guided.progressView.progress > 0 && plain.logo.drawable != null && guided.logo.drawable != null }
    }

    @Test
    fun epgRefreshUpdatesChannelsWhoseNextStartMovedAndRebindsTheirRows() {
        val controller = startApp()
        val activity = controller.get().startLoaded()
        val channels = activity.viewModel.contentModel.channels
        val moved = channels.first { it.tvShowId == "101" }
        val same = channels.first { it.tvShowId == "102" }
        // Only 101's EPG gets a nextStart just under a minute in the past; 102's keeps its own,
        // with a new title for tracking.
        val stale = moved.epg!!.copy(currentProgram = "Stale", nextStart = System.currentTimeMillis() - 59_500)
        val kept = same.epg!!.copy(currentProgram = "Kept")
        moved.epg = stale
        same.epg = kept
        // Rebinding puts "Stale" on row 0 first, so there is a visible change for the refresh to
        // make.
        activity.list(R.id.channelList).adapter!!.notifyDataSetChanged()
        waitUntil { activity.channelRow(0)?.binding?.currentProgram?.text == "Stale" }

        activity.viewModel.scheduleEpgUpdate(listOf(stale, kept))

        waitUntil { activity.channelRow(0)?.binding?.currentProgram?.text != "Stale" }
        // 101 now holds a different EPG, while 102 still holds the same kept instance and row 1
        // still shows it.
        assertNotEquals(stale, moved.epg)
        assertSame(kept, same.epg)
        assertEquals("Kept", activity.channelRow(1)!!.binding.currentProgram.text.toString())

        // Once the view model is cleared, a scheduled refresh no longer runs.
        val due = stale.copy(nextStart = System.currentTimeMillis() - 59_000)
        moved.epg = due
        activity.viewModel.scheduleEpgUpdate(listOf(due))
        // The activity is destroyed right after scheduling, and the real-time sleep gives a
        // refresh time to run before the check.
        controller.pause().stop().destroy()
        Thread.sleep(2000)
        assertSame(due, moved.epg)
    }

    @Test
    fun failedEpgRefreshDropsOnlyStartedEpgAndRebindsItsRowAndOneThatThrowsShowsServerError() {
        val activity = startApp().get().startLoaded()
        val channels = activity.viewModel.contentModel.channels
        val started = channels.first { it.tvShowId == "101" }
        val coming = channels.first { it.tvShowId == "102" }
        // Only 101 counts as started; 102 keeps a nextStart in the future.
        started.epg = started.epg!!.copy(nextStart = System.currentTimeMillis() - 59_500)
        val comingEpg: EPG = coming.epg!!
        StubServer.epgFails = true
        try {
            activity.viewModel.scheduleEpgUpdate(listOf(started.epg!!, comingEpg))
            // With the server failing, only the started EPG is dropped to null; the coming one
            // stays.
            waitUntil { started.epg == null }
            assertNotNull(coming.epg)
            // The row of the dropped EPG shows the channel's description again.
            waitUntil { activity.channelRow(0)!!.binding.description.visibility == View.VISIBLE }
        } finally {
            StubServer.epgFails = false
        }
        assertNull(started.epg)

        StubServer.epgGarbled = true
        try {
            // A refresh whose response throws shows the server-error Snackbar text rather than
            // dropping anything quietly.
            activity.viewModel.scheduleEpgUpdate(listOf(comingEpg.copy(nextStart = System.currentTimeMillis() - 59_500)))
            waitUntil { activity.bar()?.text == "Помилка з'єднання з сервером" }
        } finally {
            StubServer.epgGarbled = false
        }
    }
}
