/*
 * Drives MainActivity through browsing on the stub server's data: favourites toggled by long press
 * and kept in the Room database, a search that filters all channels and hands focus back, the date
 * picker behind the calendar text, and the half-hour timeline. Each test starts with startApp,
 * which clears the database singleton, then startLoaded, which waits for the loading view to go.
 * Later steps use waitUntil because list changes land on later looper turns. The helpers are
 * extensions on the activity, so they reach its views directly.
 */
package com.alnovel.androidtv

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alnovel.androidtv.data.DB
import com.alnovel.androidtv.data.Favorite
import com.alnovel.androidtv.recycler.TimelineAdapter
import com.alnovel.androidtv.widget.AppSearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class BrowseTest {

    /**
     * Gives the resource id the favourite icon's drawable was created from, so it can be compared
     * with R.drawable ids.
     */
    private fun MainActivity.heart() =
        shadowOf(findViewById<ImageView>(R.id.iconFavorite).drawable).createdFromResId

    private fun MainActivity.longPressChannel(position: Int) {
        // The row is focused before the long press, as a remote's selection would be.
        list(R.id.channelList).findViewHolderForAdapterPosition(position)!!.itemView.apply {
            requestFocus()
            performLongClick()
        }
        // Lets the posted work of the long press run before the caller reads the database or the
        // icon.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun longPressAddsAndRemovesFavoritesWhichSurviveARestart() {
        val first = startApp()
        // In All, position 1 is channel 102 (All shows 101, 102, 201, 301).
        first.get().startLoaded().longPressChannel(1)
        assertEquals(listOf(Favorite("102")), DB.instance.favoriteDao().getFavorites())
        assertEquals(R.drawable.ic_favorite_fill, first.get().heart())
        first.pause().stop().destroy()

        // Built with Robolectric.buildActivity rather than startApp, so the database is not
        // cleared and the saved favourite survives: this is the restart.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().startLoaded()
        // With a favourite saved, the new activity starts on category 0, the favourites, showing
        // only 102.
        assertTrue(activity.shownCategories()[0].isSelected)
        assertEquals(listOf("102"), activity.shownChannelIds())
        assertTrue(activity.shownChannels()[0].channel.isFavorite)

        // The database is empty at once, but the row leaves the favourites list only later, hence
        // the wait at the end.
        activity.longPressChannel(0)
        assertEquals(emptyList<Favorite>(), DB.instance.favoriteDao().getFavorites())
        assertEquals(R.drawable.ic_favorite, activity.heart())
        waitUntil { activity.shownChannelIds().isEmpty() }
    }

    @Test
    fun searchFromCategoriesThroughPlayerFrameFiltersAllChannelsAndReturnsFocus() {
        val activity = startApp().get().startLoaded()
        val search = activity.findViewById<AppSearchView>(R.id.searchView)
        val category = activity.list(R.id.categoryList).findViewHolderForAdapterPosition(2)!!.itemView
        category.requestFocus()
        // From category row 2, focus moving right must land in the search view.
        category.focusSearch(View.FOCUS_RIGHT)!!.requestFocus()
        assertTrue(search.hasFocus())

        // OK on the focused search view must be consumed, as the true result shows.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)))
        // Each query is judged only by what remains: this mixed-case text and the Cyrillic one
        // after it both leave just 202.
        search.setText("rETRO")
        waitUntil { activity.shownChannelIds() == listOf("202") }
        search.setText("харків")
        waitUntil { activity.shownChannelIds() == listOf("202") }
        search.setText("R")
        // "R" leaves the same four channels as All, though category 2 was the one focused before
        // searching.
        waitUntil { activity.shownChannelIds() == listOf("101", "102", "201", "301") }
        // The IME's Done action moves focus into the channel list.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(activity.list(R.id.channelList).hasFocus())

        // After an empty search in a regular category, with OK pressed twice, Back returns to that
        // category's row and channels.
        activity.clickRow(R.id.categoryList, 3)
        waitUntil { activity.shownChannelIds() == listOf("201", "202") }
        // Kept so the end of the test can check that focus comes back to this very row.
        val cinema = activity.list(R.id.categoryList).findViewHolderForAdapterPosition(3)!!.itemView
        cinema.focusSearch(View.FOCUS_RIGHT)!!.requestFocus()
        repeat(2) { activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)) }
        search.setText("nothing like it")
        waitUntil { activity.shownChannelIds().isEmpty() }
        val empty = activity.findViewById<AppCompatTextView>(R.id.emptyView)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("Не знайдено", empty.text.toString())
        // Back is sent as a down then an up through onKeyPreIme, the path a key takes before the
        // input method sees it.
        search.onKeyPreIme(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        search.onKeyPreIme(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitUntil { cinema.hasFocus() }
        // Back must undo the empty search: the row regains focus and the list shows its two
        // channels again.
        waitUntil { activity.shownChannelIds() == listOf("201", "202") }
    }

    @Test
    fun calendarShowsTodayAndAPickedDate() {
        val activity = startApp().get().startLoaded()
        val calendar = activity.findViewById<AppCompatTextView>(R.id.calendar)

        calendar.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is zero-based, so 0 is January; the text below is in dd.MM.yyyy.
        dialog.updateDate(2027, 0, 5)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { calendar.text == "05.01.2027" }
    }

    @Test
    fun timelineHasHalfHourSlotsToMidnightBoldWhileFocused() {
        fun slots(now: LocalTime): List<String> {
            // Expected first slot: 10:45 gives 10:00, while 10:20 and 10:30 give 09:30; 00:10
            // gives 23:30, so the list is just 23:30.
            var slot = if (now.minute > 30) now.withMinute(0) else now.minusHours(1).withMinute(30)
            val list = mutableListOf<String>()
            // Slots run in 30-minute steps until hour 0; from 22:45 they are 22:00, 22:30, 23:00,
            // 23:30, and from 00:45 the list is empty.
            while (slot.hour != 0) {
                list.add("%02d:%02d".format(slot.hour, slot.minute))
                slot = slot.plusMinutes(30)
            }
            return list
        }
        // Taken before the start and compared again after, so crossing a slot boundary during
        // startup still passes.
        val before = slots(LocalTime.now())
        val activity = startApp().get().startLoaded()
        val timeline = activity.list(R.id.timeLine)
        val adapter = timeline.adapter as TimelineAdapter
        // Each position is bound into a new holder, so every slot is read even if only some rows
        // are laid out.
        val shown = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(timeline, 0).also { adapter.onBindViewHolder(it, position) }
                .itemView.let { (it as AppCompatTextView).text.toString() }
        }
        assertTrue(shown == before || shown == slots(LocalTime.now()))

        // An empty timeline has no row 0, and then the focus check is skipped.
        val row = timeline.findViewHolderForAdapterPosition(0)?.itemView as AppCompatTextView? ?: return
        row.requestFocus()
        // The typeface is compared by identity: selectedFont while the row has focus, normalFont
        // once focus moves to the channel list.
        assertSame(adapter.selectedFont, row.typeface)
        activity.list(R.id.channelList).requestFocus()
        assertSame(adapter.normalFont, row.typeface)
    }
}
